/*
 * Shows a full-screen list of nine combined bundles, each row giving a name, volume, duration,
 * price, call minutes, SMS count and dial code, and lets the user dial a row's code from its
 * button. onCreate reads the seven parallel arrays by index into one map per row. The anonymous
 * SimpleAdapter's getView then fills each row from those maps and attaches a click listener that
 * turns code[pos] into a tel: URI sent with ACTION_CALL. Only position ties the arrays together,
 * so index i in every array must describe the same bundle.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class tarkibi_ir extends Activity {
	private ListView grid;
    /**
     * Parallel arrays: element i of name, hajm, time, fi, code, call and sms all describe row i,
     * so an edit to one must be matched in all the others.
     */
    String[] name={"بسته ترکیبی روزانه","بسته ترکیبی هفتگی 1","بسته ترکیبی هفتگی 2","بسته ترکیبی هفتگی 3","بسته ترکیبی هفتگی 4","بسته ترکیبی هفتگی 5",
    		"بسته ترکیبی ماهانه 1","بسته ترکیبی ماهانه 2","بسته ترکیبی ماهانه 3"};
    String[] hajm={"10 MB","20 MB","30 MB","50 MB","100 MB","200 MB","300 MB","600 MB","1000 MB"};
    String[] time={"1 روز","7 روز","7 روز","7 روز","7 روز","7 روز","30 روز","30 روز","30 روز"};
    String[] fi={"500 تومان","1000 تومان","1500 تومان","2000 تومان","3000 تومان","5000 تومان","10000 تومان","15000 تومان","20000 تومان"};
    /**
     * Codes are kept without their trailing #, because both the row text and the dial intent
     * append it.
     */
    String[] code={"*555*519","*555*2*1*1","*555*2*1*2","*555*2*1*3","*555*2*1*9","*555*2*1*8","*555*2*1*4","*555*2*1*5","*555*2*1*6"};
    String[] call={"5 دقیقه مکالمه ایرانسلی","10 دقیقه مکالمه ایرانسلی","15 دقیقه مکالمه ایرانسلی","25 دقیقه مکالمه ایرانسلی",
    		"50 دقیقه مکالمه ایرانسلی","100 دقیقه مکالمه ایرانسلی","100 دقیقه مکالمه ایرانسلی","150 دقیقه مکالمه ایرانسلی","200 دقیقه مکالمه ایرانسلی"};
    String[] sms={"10 پیامک فارسی ایرانسلی","20 پیامک فارسی ایرانسلی","30 پیامک فارسی ایرانسلی","50 پیامک فارسی ایرانسلی","100 پیامک فارسی ایرانسلی",
    		"200 پیامک فارسی ایرانسلی","300 پیامک فارسی ایرانسلی","600 پیامک فارسی ایرانسلی","1000 پیامک فارسی ایرانسلی"};
    /**
     * Typeface asset paths: fontPath2 is used for the row title and button, and fontPath1 for
     * every other text view in a row.
     */
    String fontPath2 = "fonts/Far_Beirut.ttf";
    String fontPath1 = "fonts/yekan.ttf";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-bar request has to come before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tarkibi_ir); 
        grid = (ListView) findViewById(R.id.listView1);   
        
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        // All nine entries of each array become rows, so every array must keep nine elements.
        for (int i=0; i<9; i++) {
           HashMap<String, String> hm = new HashMap<String, String>();
           hm.put("code", code[i]);
           hm.put("name", name[i]);
           hm.put("fi", fi[i]);
           hm.put("time", time[i]);
           hm.put("hajm", hajm[i]);
           hm.put("call", call[i]);
           hm.put("sms", sms[i]);
           aList.add(hm);
        } 
        // from and to pair up by position, so "code" goes to title_s6, "name" to title_ri, "fi" to
        // title_s5, and so on.
        String[] from = {"code","name","fi", "time", "hajm","call","sms"};
        int[] to = {R.id.title_s6,R.id.title_ri,R.id.title_s5,R.id.title_s4,R.id.title_s1,R.id.title_s2,R.id.title_s3};
		final SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.ir_net_item3, from, to){
			
			// Replaces the adapter's own binding. The row is inflated here when no recycled view
			// is given, and every text view is set from aList.get(pos), so a recycled row shows
			// only the new position's data.
			public View getView(final int pos, View convertView, ViewGroup parent) {           
	            View v = convertView;
	            if (v == null) {
	                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                v = vi.inflate(R.layout.ir_net_item3, null);
	            }            
	            Typeface tf1 = Typeface.createFromAsset(getAssets(), fontPath2);
	            Typeface tf2 = Typeface.createFromAsset(getAssets(), fontPath1);
	            TextView tit = (TextView) v.findViewById(R.id.title_ri);
	            tit.setText(aList.get(pos).get("name"));
	            TextView code1 = (TextView) v.findViewById(R.id.title_s6);
				// Appends # for display only, so "*555*519" is shown as "*555*519#".
				code1.setText(aList.get(pos).get("code")+"#");
	            TextView hajm1 = (TextView) v.findViewById(R.id.title_s1);
				hajm1.setText(aList.get(pos).get("hajm"));
				TextView fi1 = (TextView) v.findViewById(R.id.title_s5);
				fi1.setText(aList.get(pos).get("fi"));
				TextView time1 = (TextView) v.findViewById(R.id.title_s4);
				time1.setText(aList.get(pos).get("time"));
				TextView call1 = (TextView) v.findViewById(R.id.title_s2);
				call1.setText(aList.get(pos).get("call"));
				TextView sms1 = (TextView) v.findViewById(R.id.title_s3);
				sms1.setText(aList.get(pos).get("sms"));
				TextView t1 = (TextView) v.findViewById(R.id.title_t1);
				TextView t2 = (TextView) v.findViewById(R.id.title_t2);
				TextView t3 = (TextView) v.findViewById(R.id.title_t3);
				TextView t4 = (TextView) v.findViewById(R.id.title_t4);
				TextView t5 = (TextView) v.findViewById(R.id.title_t5);
				TextView t6 = (TextView) v.findViewById(R.id.title_t6);
				Button btn = (Button) v.findViewById(R.id.ri_pay);
	            btn.setTypeface(tf1);
	            tit.setTypeface(tf1);
             fi1.setTypeface(tf2);
             code1.setTypeface(tf2);
             time1.setTypeface(tf2);
             hajm1.setTypeface(tf2);
             sms1.setTypeface(tf2);
             call1.setTypeface(tf2);
             t1.setTypeface(tf2);
             t2.setTypeface(tf2);
             t3.setTypeface(tf2);
             t4.setTypeface(tf2);
             t5.setTypeface(tf2);
             t6.setTypeface(tf2);
             // A new listener replaces the one from the view's previous use, so a recycled row
             // dials the code for its current pos.
             btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Uri.encode leaves * and digits as they are but turns # into %23. Unescaped,
					// the # would start a URI fragment and be cut from the number. For row 0 this
					// yields tel:*555*519%23.
					String baseUssd = Uri.encode(code[pos]);
					String hash = Uri.encode("#");
					
					Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:"+baseUssd+hash));
					// ACTION_CALL places the call at once and needs the CALL_PHONE permission;
					// without it startActivity throws a SecurityException.
					startActivity(intent);
					
				}
			});  
             
	            
	           
	            return v;
	        }  
		};
        grid.setAdapter(adapter); 
		
               
    }
	/**
	 * Back simply ends this activity.
	 */
	public void onBackPressed()
	{
			finish();
	}
}
