/*
 * Shows the entries of one category from the database_ri store in a grid, and opens a full-width
 * detail dialog for the entry that is tapped. onCreate opens the database and reads columns 0, 1,
 * 3 and 4 row by row into parallel arrays. It copies those values into maps for a SimpleAdapter
 * whose getView fills each cell and wires its button. Both the cell button and a grid item click
 * pass that row's column-0 value to showDetails. showDetails queries the remaining columns by that
 * id, toggles the column-8 flag through updateFav, and can dial the column-5 code with
 * ACTION_CALL. The database stays open from onCreate until onDestroy, and one Dialog is reused for
 * every detail view.
 */
package info.EvleTo.MyInternetPackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class net_ri2 extends Activity {
    database_ri db;
    private GridView list;
    private Dialog detailDialog;
    private ImageView back;
    String fontPath="fonts/yekan.ttf";
    String fontPath1="fonts/Far_Beirut.ttf";
    /**
     * Read once when the activity instance is constructed, so net_ri.cat must already hold the
     * wanted category before this screen starts; later changes do not reach an open screen.
     */
    String cat=net_ri.cat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.net_list_ri);
        list =(GridView) findViewById(R.id.gridView1);
        back=(ImageView) findViewById(R.id.img_back2);

    // One dialog is created here and refilled by each showDetails call rather than building a new
    // one per tap.
    detailDialog = new Dialog(this, R.style.FullHeightDialog);
        db = new database_ri(getApplicationContext());
        // createDatabase runs before open, and open before any count or display query below.
        db.createDatabase();
        db.open();

        // count sizes all four arrays; with zero both loops do nothing and the grid stays empty.
        final int count = db.countCat(cat);
        final String[] name = new String[count];
        final String[] id = new String[count];
        String[] fi = new String[count];
        String[] hajm= new String[count];
        // The second argument to DisplayNet selects the column for the i-th row of cat: 0 goes to
        // id, 1 to name, 3 to hajm and 4 to fi.
        for (int i=0; i<count;i++){
            name[i]=db.DisplayNet(i,1,cat);
            id[i]=db.DisplayNet(i,0,cat);
            fi[i]=db.DisplayNet(i,4,cat);
            hajm[i]=db.DisplayNet(i,3,cat);
        }
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < count; i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            // Appending "" turns a null from the database into the text "null" instead of storing
            // null in the map.
            hm.put("name", name[i] + "");
            hm.put("hajm", hajm[i] + "");
            hm.put("fi", fi[i] + "");

            aList.add(hm);
        }

        String[] from = {"name", "hajm","fi" };
        int[] to = { R.id.item_day,R.id.item_hajm,R.id.item_fi};
        // Because getView is overridden, the manual setText calls below do the binding; aList and
        // id are indexed by the same position.
        SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.net_item_ri, from, to) {
            @Override
            public View getView(final int pos, View convertView, ViewGroup parent) {
                View v = convertView;
                // A recycled convertView is reused as is, and every field is set again below, so
                // text from an earlier row is overwritten.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.net_item_ri, null);
                }
                TextView name = (TextView) v.findViewById(R.id.item_day);
                TextView fi=(TextView) v.findViewById(R.id.item_fi);
                TextView hajm=(TextView) v.findViewById(R.id.item_hajm);
                Button btn=(Button) v.findViewById(R.id.item_button);
                Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
                Typeface tf1 = Typeface.createFromAsset(getAssets(), fontPath1);
                name.setTypeface(tf1);
                btn.setTypeface(tf1);
                fi.setTypeface(tf);
                name.setText(aList.get(pos).get("name"));
                String fi1=aList.get(pos).get("fi");
                // Price and currency word go on two lines, e.g. fi "5000" shows 5000 with the word
                // on the next line.
                fi1+="\n";
                fi1+=("تومان");
                fi.setText(fi1);
                hajm.setText(aList.get(pos).get("hajm"));
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // pos is final, so each button keeps the row it was bound for; id[pos] is
                        // that row's column-0 value.
                        showDetails(id[pos]);
                    }
                });
                return v;
            }
        };
        list.setAdapter(adapter);
        // Tapping the cell outside the button opens the same details as the button.
        list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(
                    AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                showDetails(id[position]);
            }
        });}

public void onBackPressed() {
    finish();
}
@Override
protected void onDestroy() {
    // Closes the connection opened in onCreate; showDetails and its listeners query through it, so
    // none may run after this.
    db.close();
    super.onDestroy();
}
    /**
     * Fills the shared dialog for the given id, binds its listeners and shows it; the back image
     * made visible here is hidden again only by the cancel listener.
     */
    private void showDetails(final String id) {
        back.setVisibility(View.VISIBLE);
        // Setting the content view again inflates fresh views, so listeners bound by an earlier
        // call go away with the old views.
        detailDialog.setContentView(R.layout.net_show_ri);
        detailDialog.setCancelable(true);
        detailDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
        Typeface tf1 = Typeface.createFromAsset(getAssets(), fontPath1);
        TextView title = (TextView) detailDialog.findViewById(R.id.title_ri);
        TextView t1= (TextView) detailDialog.findViewById(R.id.title_t1);
        TextView t2= (TextView) detailDialog.findViewById(R.id.title_t3);
        TextView t3= (TextView) detailDialog.findViewById(R.id.title_t5);
        TextView t4= (TextView) detailDialog.findViewById(R.id.title_t6);
        TextView  note1=(TextView) detailDialog.findViewById(R.id.note);
        TextView  note2=(TextView) detailDialog.findViewById(R.id.note3);
        TextView fi1 = (TextView) detailDialog.findViewById(R.id.title_s5);
        TextView hajm1 = (TextView) detailDialog.findViewById(R.id.title_s1);
        TextView code1 = (TextView) detailDialog.findViewById(R.id.title_s6);
        TextView time1 = (TextView) detailDialog.findViewById(R.id.title_s3);
        ImageView fav=(ImageView) detailDialog.findViewById(R.id.fav);
        ImageView nofav=(ImageView) detailDialog.findViewById(R.id.nofav);
        Button btn=(Button) detailDialog.findViewById(R.id.ri_pay) ;
        title.setTypeface(tf1);
        btn.setTypeface(tf1);
        note1.setTypeface(tf);
        t1.setTypeface(tf);
        t2.setTypeface(tf);
        t3.setTypeface(tf);
        t4.setTypeface(tf);
        note2.setTypeface(tf);

        fi1.setTypeface(tf);
        time1.setTypeface(tf);
        title.setText("بسته " + db.DisplayNetId(1, id));
        fi1.setText(db.DisplayNetId(4, id)+ " تومان");
        hajm1.setText(db.DisplayNetId(3, id));
        code1.setText(db.DisplayNetId(5, id) + "#");
        time1.setText(db.DisplayNetId(2, id) + " روز");
        note1.setText(db.DisplayNetId(7,id));
        // Column 6 holding "0" means there is no second note, so its view is removed from the
        // layout.
        if(db.DisplayNetId(6,id).equals("0")){
            note2.setVisibility(View.GONE);
        }
        else{
           note2.setText(db.DisplayNetId(6,id));
        }

        // Column 8 is a flag: "0" shows the nofav icon and "1" shows fav; any other value leaves
        // both at their layout defaults.
        if(db.DisplayNetId(8, id).equals("0")){
            nofav.setVisibility(View.VISIBLE);
            fav.setVisibility(View.GONE);
        }
        if(db.DisplayNetId(8, id).equals("1")){
            fav.setVisibility(View.VISIBLE);
            nofav.setVisibility(View.GONE);
        }
        // Tapping fav stores "0" and then swaps the icons, so the saved flag and the shown icon
        // stay in step; nofav does the reverse with "1".
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                 db.updateFav("0",id);
                nofav.setVisibility(View.VISIBLE);
                fav.setVisibility(View.GONE);
            }
        });

        nofav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                db.updateFav("1",id);
                fav.setVisibility(View.VISIBLE);
                nofav.setVisibility(View.GONE);
            }
        });

// Read once when the dialog opens, so the call listener does not query the database.
final String codep=db.DisplayNetId(5, id);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // dial the package's USSD code
                String baseUssd = Uri.encode(codep);
                // Uri.encode keeps "*" and digits but turns "#" into %23, which stops it from
                // starting a URI fragment and being lost; e.g. codep "*1*5" gives tel:*1*5%23.
                String endUssd = Uri.encode("#");

                // ACTION_CALL places the call directly instead of opening the dialer, and it needs
                // the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + baseUssd + endUssd));
                    startActivity(intent);



            }
        });
        // Cancelling the dialog hides the back image again, undoing the change made at the start
        // of showDetails.
        detailDialog.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
                back.setVisibility(View.GONE);
                detailDialog.dismiss();
            }

        });
        detailDialog.show();
    }
}
