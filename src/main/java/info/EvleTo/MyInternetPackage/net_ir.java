/*
 * Shows a full-screen menu of nine image rows plus two buttons. Tapping one of the first eight
 * rows stores a category string in the static cat field and then opens net_ir2. net_ir2 copies
 * that field when its object is created, so cat must be written before startActivity. The ninth
 * row opens tarkibi_ir and leaves cat alone. The code button opens code_ir, and the etebar button
 * dials a fixed USSD string through a tel: URI.
 */
package info.EvleTo.MyInternetPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class net_ir extends Activity {
	
	
	/**
	 * Loaded in onCreate with Typeface.createFromAsset; if this asset is missing, that call throws
	 * and onCreate fails.
	 */
	String fontPath="fonts/yekan.ttf";
	/**
	 * Static, so it lives beyond this activity and keeps the last value written, starting empty,
	 * until the process ends; net_ir2 copies it into its own field when it is constructed.
	 */
	public static String cat="";
	private Button code;
	private ListView list;
	private Button etebar;
	/**
	 * Row images in display order. onCreate builds exactly nine rows and getView indexes this
	 * array by row position, so the array length and the loop bound must stay equal.
	 */
	int[] flags = new int[]{
			R.drawable.ii2, R.drawable.ii3,R.drawable.ii4, R.drawable.ii5,
			R.drawable.ii6, R.drawable.ii7,R.drawable.ii8, R.drawable.ii9,  R.drawable.ii10
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ir_net);
		
		list = (ListView)findViewById(R.id.listView1);
		code = (Button) findViewById(R.id.code);
		etebar = (Button) findViewById(R.id.etebar);
		
		Typeface tf =  Typeface.createFromAsset(getAssets(), fontPath);
		code.setTypeface(tf);
		etebar.setTypeface(tf);
		
		code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
					Intent go = new Intent(net_ir.this,code_ir.class);
		        	startActivity(go);	 
		        	
			}
		});
		etebar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each piece is encoded on its own. Uri.encode keeps '*' and digits but turns '#'
				// into %23, so the result is *555*1*4%23 and the '#' reaches the dialer instead of
				// being read as a URI fragment.
				String ussdCodeOne = "*555*1";
		        String ussdCodeTwo = "*4";
		        String ussdCodeThree = "#";
		        String ussdCode = 
		            Uri.encode(ussdCodeOne) + Uri.encode(ussdCodeTwo) + Uri.encode(ussdCodeThree);
		            
		        // ACTION_CALL dials at once without showing the dialer and needs the CALL_PHONE
		        // permission; without it, startActivity throws SecurityException.
		        Intent intent = new Intent(Intent.ACTION_CALL, 
		            Uri.parse("tel:" + ussdCode));
		        startActivity(intent);					 
		        	
			}
		});
		
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hm;
              
        // Each map only makes one row for the adapter. The value under img is never drawn, because
        // the getView override below sets the image itself.
        for(int i=0;i<9;i++){
            hm = new HashMap<String, String>();
            hm.put("img", Integer.toString(flags[i]));
            
            aList.add(hm);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.menu_op, 
        		new String[] {"img"}, new int[] {R.id.op_imggrid }) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list supplies one, so new rows are inflated only
                // when none is available.
                View v = convertView;
                
                if (v == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    v = inflater.inflate(R.layout.menu_op, null);
                }
                
                ImageView image = (ImageView)v.findViewById(R.id.op_imggrid);
                // position runs from 0 to 8 here, matching the nine flags entries.
                image.setImageResource(flags[position]);
                
                return v;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Each branch maps a row to a category string and opens net_ir2; for example, row
				// 2 stores "15" first. The checks are independent, but at most one can match a
				// given position.
				if (position==0) {
					cat="1";
					Intent go = new Intent(net_ir.this,net_ir2.class);
		        	startActivity(go);	        	
				}
				if (position==1) {
					cat="7";
					Intent go = new Intent(net_ir.this,net_ir2.class);
		        	startActivity(go);	        	
				}
				if (position==2) {
					cat="15";
					Intent go = new Intent(net_ir.this,net_ir2.class);
		        	startActivity(go);	        	
				}
				if (position==3) {
					cat="30";
					Intent go = new Intent(net_ir.this,net_ir2.class);
		        	startActivity(go);	        	
				}
				if (position==4) {
					cat="60";
					Intent go = new Intent(net_ir.this,net_ir2.class);
		        	startActivity(go);	        	
				}
				if (position==5) {
					cat="90";
					Intent go = new Intent(net_ir.this,net_ir2.class);
		        	startActivity(go);	        	
				}
				if (position==6) {
					cat="180";
					Intent go = new Intent(net_ir.this,net_ir2.class);
		        	startActivity(go);	        	
				}
				if (position==7) {
					cat="365";
					Intent go = new Intent(net_ir.this,net_ir2.class);
		        	startActivity(go);	        	
				}
				// The last row opens a different screen and leaves cat at whatever it last held.
				if (position==8) {
					Intent go = new Intent(net_ir.this,tarkibi_ir.class);
		        	startActivity(go);	
				}
				
			}
		});        		
	} 
	@Override
	public void onBackPressed() {
	    // Closes this activity and returns to the one below it in the back stack.
	    finish();
	}
}
