/*
 * Shows a full-screen menu of four image rows and two buttons. Tapping a row stores a category
 * code in the static field cat and then starts net_2, which reads that field when it is created,
 * so the assignment has to come before startActivity. One button starts m3 and the other dials a
 * fixed USSD string through ACTION_CALL. The list adapter draws each row straight from the flags
 * array by position, so flags, the four-pass loop and the four click cases must keep the same
 * length and order.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class m1 extends Activity {
	private ListView list; 
	private Button code,etebar;
	String fontPath = "fonts/yekan.ttf";
    /**
     * Row images in display order; index i is drawn at list position i and matches case i of the
     * click handler below.
     */
    int flags[] = {R.drawable.i1,R.drawable.i2,R.drawable.i3,R.drawable.i4};
	/**
	 * Static so net_2 can read the choice without an Intent extra; it is empty before any row is
	 * tapped and keeps its last value after that.
	 */
	public static String cat = "";
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      		   WindowManager.LayoutParams.FLAG_FULLSCREEN);
      
        
        setContentView(R.layout.m1);
        list = (ListView) findViewById(R.id.listView1);
        code = (Button) findViewById(R.id.code);
        etebar = (Button) findViewById(R.id.etebar);
        
        
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
        code.setTypeface(tf);
        etebar.setTypeface(tf);
        
        
        code.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				Intent go = new Intent(m1.this,m3.class);
        		startActivity(go);				
			}
		});
        etebar.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				String at = "*";
				String sharp = "#";
				// Uri.encode leaves * and digits as they are but turns # into %23, so the URI
				// becomes tel:*10*320%23; a raw # would be read as a URI fragment and dropped from
				// the number.
				String USSD = at + "10"+ "*320";
				String USSD_CODE = Uri.encode(USSD) + Uri.encode(sharp);
				// ACTION_CALL dials at once instead of opening the dialer, and needs the
				// CALL_PHONE permission.
				Intent i = new Intent(android.content.Intent.ACTION_CALL , Uri.parse("tel:" + USSD_CODE));
				startActivity(i);			
			}
		});
        final List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
		
		// Exactly four entries, one per flags element; getView below reads flags directly and
		// never reads these map values.
		for (int i = 0; i < 4; i++) {
			final HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("img", flags[i]+"");
			aList.add(hm);
		}
		
		String[] from = { "img" };
    
		int[] to = {R.id.op_imggrid};
		
		SimpleAdapter adapter = new SimpleAdapter(m1.this, aList,
				R.layout.menu_op, from, to){
			// Overridden so the image comes from flags[pos] instead of SimpleAdapter's own
			// binding; a recycled convertView is reused and a row layout is inflated only when it
			// is null.
			public View getView(int pos, View convertView, ViewGroup parent)
			{
				View v = convertView;
			     if (v == null) {
			         LayoutInflater inflater = (LayoutInflater) m1.this
			             .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			         v = inflater.inflate(R.layout.menu_op, null);
			     }
			     
			     ImageView image=(ImageView)v.findViewById(R.id.op_imggrid);
			     image.setImageResource(flags[pos]);
			     
				 return(v);
			}

		};
		
		list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                int position, long id) {
  
          // Positions 0 to 3 map to cat values "1", "7", "30" and "n"; for example, tapping the
          // third row sets cat to "30" and then starts net_2.
          if(position==0){
        	  	cat="1";
        	  	Intent go = new Intent(m1.this,net_2.class);
        		startActivity(go);
          }
          if(position==1){
        	  cat="7";
        	  Intent go = new Intent(m1.this,net_2.class);
      		startActivity(go);
          }
          if(position==2){
        	  cat="30";
        	  Intent go = new Intent(m1.this,net_2.class);
      		startActivity(go);
          }
          if(position==3){
        	  cat="n";
        	  Intent go = new Intent(m1.this,net_2.class);
      		startActivity(go);
          }
        }
        });
        	

    	
       
    }
    @Override
    public void onBackPressed() {
    	// Closes only this activity.
    	finish();

    }
}
