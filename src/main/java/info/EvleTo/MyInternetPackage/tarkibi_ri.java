/*
 * Shows a full-screen list of bundles, each row giving incoming and outgoing call minutes,
 * incoming and outgoing SMS, MMS, two internet allowances, a price and a dial code, and lets the
 * user dial a bundle from its pay button. onCreate styles the note view, copies the parallel
 * arrays into one map per row for indices 0 to 3, and installs a SimpleAdapter whose getView fills
 * each row by hand. The click handler does not read Code. It rebuilds the dial string from literal
 * pieces, choosing them by the row position.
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

public class tarkibi_ri extends Activity {
	
	private ListView grid;
	private TextView note;
    /**
     * Parallel arrays indexed by row. Most hold five entries, but Name holds four, and the loop in
     * onCreate reads only indices 0 to 3.
     */
    String[] CallI={"10000 دقیقه","10000 دقیقه","10000 دقیقه","10000 دقیقه","10000 دقیقه"};
    String[] CallO={"0","130 دقیقه","130 دقیقه","250 دقیقه","250 دقیقه"};
    String[] smsI={"10000 عدد","10000 عدد","10000 عدد","10000 عدد","10000 عدد"};
    String[] smsO={"0","130 عدد","130 عدد","250 عدد","250 عدد"};
    String[] mms={"0","0","130 عدد","250 عدد","250 عدد"};
    String[] netO={"0","0","3 گیگ","5 گیگ","5 گیگ"};
    String[] netL={"0","0","3 گیگ","1 گیگ","1 گیگ"};
    String[] Fi={"5000 تومان","10000 تومان","25000 تومان","40000 تومان","نامشخص"};
    /**
     * These codes already end in # and are shown as they are, with nothing appended.
     */
    String[] Code={"*142*1*3*1#","*142*1*3*2#","*142*1*3*3#","*142*1*3*4#","*142*1*3*5#"};
    String[] Name={"بسته دکا","بسته دکا گپ","بسته دکا تک","بسته دکا بی نهایت"};
    String fontPath2 = "fonts/Far_Beirut.ttf";
    String fontPath1 = "fonts/yekan.ttf"; 
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tarkibi_ri); 
        grid = (ListView) findViewById(R.id.listView1);
        note=(TextView) findViewById(R.id.note5);
        // This typeface comes from fontPath1 and is applied only to the note view; each row loads
        // its own typefaces in getView.
        Typeface tf1 = Typeface.createFromAsset(getAssets(), fontPath1);
        note.setTypeface(tf1);
        
        
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        // The bound of 4 matches Name's length. Raising it without adding a name would throw
        // ArrayIndexOutOfBoundsException at Name[i].
        for (int i=0; i<4; i++) {
           HashMap<String, String> hm = new HashMap<String, String>();
           hm.put("code", Code[i]);
           hm.put("name", Name[i]);
           hm.put("fi", Fi[i]);
           hm.put("netl", netL[i]);
           hm.put("neto", netO[i]);
           hm.put("mms", mms[i]);
           hm.put("smso", smsO[i]);
           hm.put("smsi", smsI[i]);
           hm.put("calli", CallI[i]);
           hm.put("callo", CallO[i]);
           aList.add(hm);
        } 
        // from and to pair up by position, so "code" goes to ttt9, "name" to title_ri, "fi" to
        // ttt8, and so on down to "callo" at ttt1.
        String[] from = {"code","name","fi", "netl", "neto","mms","smso","smsi","calli","callo"};
        int[] to = {R.id.ttt9,R.id.title_ri,R.id.ttt8,R.id.ttt7,R.id.ttt6,R.id.ttt5,R.id.ttt4,R.id.ttt3,R.id.ttt2,R.id.ttt1};
        
		final SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.ir_net_item4, from, to){
			
			// Replaces the adapter's own binding. The row is inflated when no recycled view is
			// given, the value views tt1 to tt9 and the title are set from aList.get(pos), and the
			// typefaces are applied on every call.
			public View getView(final int pos, View convertView, ViewGroup parent) {           
	            View v = convertView;
	            if (v == null) {
	                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                v = vi.inflate(R.layout.ir_net_item4, null);
	            }            
	            Typeface tf1 = Typeface.createFromAsset(getAssets(), fontPath2);
	            Typeface tf2 = Typeface.createFromAsset(getAssets(), fontPath1);
	            TextView tit = (TextView) v.findViewById(R.id.title_ri);
	            Button pay = (Button) v.findViewById(R.id.btn_pay);
				// t1 to t9 only receive a typeface here; their text is never set in this method.
				TextView t1 = (TextView) v.findViewById(R.id.tt1);
				TextView t2 = (TextView) v.findViewById(R.id.tt2);
				TextView t3 = (TextView) v.findViewById(R.id.tt3);
				TextView t4 = (TextView) v.findViewById(R.id.tt4);
				TextView t5 = (TextView) v.findViewById(R.id.tt5);
				TextView t6 = (TextView) v.findViewById(R.id.tt6);
				TextView t7 = (TextView) v.findViewById(R.id.tt7);
				TextView t8 = (TextView) v.findViewById(R.id.tt8);
				
				TextView tt1 = (TextView) v.findViewById(R.id.ttt1);
				TextView tt2 = (TextView) v.findViewById(R.id.ttt2);
				TextView tt3 = (TextView) v.findViewById(R.id.ttt3);
				TextView tt4 = (TextView) v.findViewById(R.id.ttt4);
				TextView tt5 = (TextView) v.findViewById(R.id.ttt5);
				TextView tt6 = (TextView) v.findViewById(R.id.ttt6);
				TextView tt7 = (TextView) v.findViewById(R.id.ttt7);
				TextView tt8 = (TextView) v.findViewById(R.id.ttt8);
				TextView t9 = (TextView) v.findViewById(R.id.tt9);
				TextView tt9 = (TextView) v.findViewById(R.id.ttt9);
	            
				// Each ttt view is filled from its own map key in the same order as the from/to
				// pairing, so tt1 shows "calli" and tt9 shows "code".
				tt1.setText(aList.get(pos).get("calli"));
				tt2.setText(aList.get(pos).get("callo"));
				tt3.setText(aList.get(pos).get("smsi"));
				tt4.setText(aList.get(pos).get("smso"));
				tt5.setText(aList.get(pos).get("mms"));
				tt6.setText(aList.get(pos).get("neto"));
				tt7.setText(aList.get(pos).get("netl"));
				tt8.setText(aList.get(pos).get("fi"));
				tt9.setText(aList.get(pos).get("code"));
	            tit.setText(aList.get(pos).get("name"));
	            tit.setTypeface(tf1);
	            pay.setTypeface(tf1);
	             t1.setTypeface(tf2);
	             t2.setTypeface(tf2);
				t3.setTypeface(tf2);
				t4.setTypeface(tf2);
				t5.setTypeface(tf2);
				t6.setTypeface(tf2);
				t7.setTypeface(tf2);
				t8.setTypeface(tf2);
				t9.setTypeface(tf2);
				tt9.setTypeface(tf2);
	            tt1.setTypeface(tf2);
	            tt2.setTypeface(tf2);
	             tt3.setTypeface(tf2);
	             tt4.setTypeface(tf2);
	             tt5.setTypeface(tf2);
	             tt6.setTypeface(tf2);
	             tt7.setTypeface(tf2);
	             tt8.setTypeface(tf2);
	            // Setting the listener replaces any listener left from the view's previous use, so
	            // the captured pos always matches the row now shown.
	            pay.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
							//*142*1*3*1#
						if(pos==0){
						// The "142" is appended without encoding, which gives the same text, since
						// digits are never escaped.
						String baseUssd = Uri.encode("*")+"142"+Uri.encode("*")+Uri.encode("1")+Uri.encode("*")+Uri.encode("3")+Uri.encode("*")+Uri.encode("1");
						String hash = Uri.encode("#");
						
						Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:"+baseUssd+hash));
						// ACTION_CALL places the call at once and needs the CALL_PHONE permission;
						// without it startActivity throws a SecurityException.
						startActivity(intent);}
						if(pos==1){
							String baseUssd = Uri.encode("*")+"142"+Uri.encode("*")+Uri.encode("1")+Uri.encode("*")+Uri.encode("3")+Uri.encode("*")+Uri.encode("2");
							String hash = Uri.encode("#");
							
							Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:"+baseUssd+hash));
							startActivity(intent);}
						if(pos==2){
							String baseUssd = Uri.encode("*")+"142"+Uri.encode("*")+Uri.encode("1")+Uri.encode("*")+Uri.encode("3")+Uri.encode("*")+Uri.encode("3");
							String hash = Uri.encode("#");
							
							Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:"+baseUssd+hash));
							startActivity(intent);}
						if(pos==3){
							String baseUssd = Uri.encode("*")+"142"+Uri.encode("*")+Uri.encode("1")+Uri.encode("*")+Uri.encode("3")+Uri.encode("*")+Uri.encode("4");
							String hash = Uri.encode("#");
							
							Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:"+baseUssd+hash));
							startActivity(intent);}
						if(pos==4){
							String baseUssd = Uri.encode("*")+"142"+Uri.encode("*")+Uri.encode("1")+Uri.encode("*")+Uri.encode("3")+Uri.encode("*")+Uri.encode("5");
							String hash = Uri.encode("#");
							
							Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:"+baseUssd+hash));
							startActivity(intent);}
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
