/*
 * Shows a full-screen menu of eight image rows and two buttons, using the same pattern as net_ir
 * with its own images, categories and targets. Row 0 opens tarkibi_ri. Rows 1 to 7 first write a
 * category string into the static cat field and then open net_ri2, so the field is set before that
 * screen starts. The code button opens code_ri, and the etebar button dials a fixed code through a
 * tel: URI.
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

public class net_ri extends Activity {
	
	
	String fontPath="fonts/yekan.ttf";
	/**
	 * Static, so it outlives this screen and keeps the last category written; it starts empty, and
	 * row 0 never changes it.
	 */
	public static String cat="";
	
	private Button code;
	
	
	private ListView list;
	private Button etebar;
	
	/**
	 * Eight images in row order. The loop in onCreate builds exactly eight rows and getView
	 * indexes this array by position, so both must change together.
	 */
	int[] flags = new int[]{
			R.drawable.ri1, R.drawable.ri2,R.drawable.ri3, R.drawable.ri4,
			R.drawable.ri5, R.drawable.ri6, R.drawable.ri7,R.drawable.ri8
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ri_net);	
		
		
		list = (ListView)findViewById(R.id.listView1);
		
		code = (Button) findViewById(R.id.code);
		etebar = (Button) findViewById(R.id.etebar);
		
		Typeface tf =  Typeface.createFromAsset(getAssets(), fontPath);
		
		code.setTypeface(tf);
		etebar.setTypeface(tf);
		
		code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
					Intent go = new Intent(net_ri.this,code_ri.class);
		        	startActivity(go);	 
		        	
			}
		});
		
		etebar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uri.encode leaves '*' and digits as they are and turns '#' into %23, giving
				// *144%23, so the '#' stays part of the number instead of becoming a URI fragment.
				String ussdCodeOne = "*144";
		        String ussdCodeTwo = "#";
		        String ussdCode = 
		            Uri.encode(ussdCodeOne) + Uri.encode(ussdCodeTwo);
		            
		        // ACTION_CALL needs the CALL_PHONE permission; without it, startActivity throws
		        // SecurityException.
		        Intent intent = new Intent(Intent.ACTION_CALL, 
		            Uri.parse("tel:" + ussdCode));
		        startActivity(intent);	
		        
		        	
			}
		});
		
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hm;
              
        // The maps only fix the row count; getView draws each image straight from flags.
        for(int i=0;i<8;i++){
            hm = new HashMap<String, String>();
            hm.put("img", Integer.toString(flags[i]));
            
            aList.add(hm);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.menu_op, 
        		new String[] {"img"}, new int[] {R.id.op_imggrid}) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                
                // Inflates a new row only when the list passes no recycled one.
                if (v == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    v = inflater.inflate(R.layout.menu_op, null);
                }
                ImageView image = (ImageView)v.findViewById(R.id.op_imggrid);
                image.setImageResource(flags[position]);
                
                return v;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
				// Row 0 opens tarkibi_ri and leaves cat unchanged. Each later row writes its
				// category before opening net_ri2; for example, row 4 stores "30".
				if (position==0) {
					Intent go = new Intent(net_ri.this,tarkibi_ri.class);
	        		startActivity(go);
				}
				
				if (position==1) {
					cat="1";
					Intent go = new Intent(net_ri.this,net_ri2.class);
	        		startActivity(go);
				}
				if (position==2) {
					cat="3";
					Intent go = new Intent(net_ri.this,net_ri2.class);
		        	startActivity(go);	        	
				}
				if (position==3) {
					cat="7";
					Intent go = new Intent(net_ri.this,net_ri2.class);
		        	startActivity(go);	        	
				}
				if (position==4) {
					cat="30";
					Intent go = new Intent(net_ri.this,net_ri2.class);
		        	startActivity(go);	        	
				}
				if (position==5) {
					cat="90";
					Intent go = new Intent(net_ri.this,net_ri2.class);
		        	startActivity(go);	        	
				}
				if (position==6) {
					cat="180";
					Intent go = new Intent(net_ri.this,net_ri2.class);
		        	startActivity(go);	        	
				}
				if (position==7) {
					cat="365";
					Intent go = new Intent(net_ri.this,net_ri2.class);
		        	startActivity(go);	        	
				}
								
			}
		});
		
		
	}
	@Override
	public void onBackPressed() {
	    // Closes this activity and returns to the previous one in the back stack.
	    finish();
	}
}
