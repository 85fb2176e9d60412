/*
 * Lists six fixed bundles in a ListView and dials a bundle's code when its button is pressed. The
 * six parallel arrays hold one column each, and index i across all of them describes one bundle.
 * onCreate copies them into maps for a SimpleAdapter, whose getView sets each row's text,
 * typefaces and button listener by hand. Nothing is read from a database, so changing the offer
 * means editing the arrays.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class tarkibi extends Activity {
    private ListView grid;
    private TextView note;
    /**
     * All six arrays must keep the same length and order, because onCreate and getView index them
     * together and the loop bound is fixed at 6.
     */
    String[] name={"بسته آلفا روزانه","بسته آلفا هفتگی","بسته آلفا+ یک روزه","بسته آلفا+ هفت روزه","آلفا+ سی روزه","بسته آلفا+ سی روزه"};
    String[] hajm={"150 MB","800 MB","200 MB","600 MB","600 MB","2 GB"};
    String[] time={"1 روز","7 روز","1 روز","7 روز","30 روز","30 روز"};
    String[] fi={"1000 تومان","5000 تومان","1500 تومان","5000 تومان","7000 تومان","10000 تومان"};
    String[] code={"*1*5*1*1","*1*5*1*2","*1*5*2*1","*1*5*2*2","*1*5*2*3","*1*5*2*4"};
    /**
     * "0" marks a bundle with no description; getView hides the description view for it.
     */
    String[] des={"0","0","(۱۰۰ مگابایت+۱۰۰ مگابایت هدیه شبانه)","(۳۰۰ مگابایت+۳۰۰ مگابایت هدیه شبانه)","( ۳۰۰ مگابایت +۳۰۰ مگابایت هدیه شبانه)","( ۱ گیگابایت+۱ گیگابایت هدیه شبانه)"};
    String fontPath2="fonts/Far_Beirut.ttf";
    String fontPath1="fonts/yekan.ttf";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tarkibi);

        grid =(ListView) findViewById(R.id.listView1);
         note=(TextView) findViewById(R.id.note5);
        Typeface tf1 = Typeface.createFromAsset(getAssets(), fontPath1);
        note.setTypeface(tf1);
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        // The bound 6 must match the array lengths; a shorter array would throw
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < 6; i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("code",code[i]+"");
            hm.put("name", name[i] + "");
            hm.put("fi", fi[i] + "");
            hm.put("time", time[i] + "");
            hm.put("hajm", hajm[i] + "");
            hm.put("des", des[i] + "");
            aList.add(hm);
        }

        String[] from = {"code","name", "fi","time", "hajm","des"};
        int[] to = { R.id.title_s4,R.id.title_ri, R.id.title_s2,R.id.title_s3,R.id.title_s1,R.id.mci_des};
        // getView sets each field itself, and the click listener reads the code array at the same
        // position used for aList.
        SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.ir_net_item2, from, to) {
            @Override
            public View getView(final int pos, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.ir_net_item2, null);
                }
                Typeface tf1 = Typeface.createFromAsset(getAssets(), fontPath2);
                Typeface tf2 = Typeface.createFromAsset(getAssets(), fontPath1);
                TextView tit=(TextView) v.findViewById(R.id.title_ri);
                tit.setText(aList.get(pos).get("name"));
                TextView code1=(TextView) v.findViewById(R.id.title_s4);
                // Codes are stored without their trailing "#", which is added here for display and
                // in the click listener for dialing; e.g. "*1*5*1*1" shows as *1*5*1*1#.
                code1.setText(aList.get(pos).get("code")+"#");
                TextView hajm = (TextView) v.findViewById(R.id.title_s1);
                hajm.setText(aList.get(pos).get("hajm"));
                TextView fi = (TextView) v.findViewById(R.id.title_s2);
                fi.setText(aList.get(pos).get("fi"));
                TextView time = (TextView) v.findViewById(R.id.title_s3);
                time.setText(aList.get(pos).get("time"));
                TextView des=(TextView) v.findViewById(R.id.mci_des);
                // Reset to visible first, because a recycled row may have been hidden for an
                // earlier bundle whose description was "0".
                des.setVisibility(View.VISIBLE);
                if(aList.get(pos).get("des").equals("0")){
                    des.setVisibility(View.GONE);
                }
                else{
                    des.setText(aList.get(pos).get("des"));
                }
                TextView t1=(TextView) v.findViewById(R.id.title_t1);
                TextView t2=(TextView) v.findViewById(R.id.title_t2);
                TextView t3=(TextView) v.findViewById(R.id.title_t3);
                TextView t4=(TextView) v.findViewById(R.id.title_t4);
                Button btn=(Button) v.findViewById(R.id.ri_pay);
                btn.setTypeface(tf1);
                tit.setTypeface(tf1);
                fi.setTypeface(tf2);
                time.setTypeface(tf2);
                des.setTypeface(tf2);
                t1.setTypeface(tf2);
                t2.setTypeface(tf2);
                t3.setTypeface(tf2);
                t4.setTypeface(tf2);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                     // dial the package's USSD code
                     String baseUssd = Uri.encode(code[pos]);
                            // "#" is encoded to %23 so the tel URI keeps it, while "*" and digits
                            // pass through; e.g. pos 5 dials tel:*1*5*2*4%23.
                            String endUssd = Uri.encode("#");

                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + baseUssd + endUssd));
                            // ACTION_CALL starts the call without first showing the dialer.
                            startActivity(intent);



        }
    });
        return v;
    }
};
        grid.setAdapter(adapter);
    }
    /**
     * Finishes the activity directly on back.
     */
    public void onBackPressed() {
        finish();
    }
}
