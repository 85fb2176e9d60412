/*
 * Lists the packages of the category chosen in m1 and shows one package's details in a dialog. The
 * category is copied from m1.cat when the activity object is built; onCreate then opens the
 * database, reads count rows into four parallel arrays and builds the grid from them. A row tap
 * and the row's button both pass that row's id to showPackageDialog. That method fills one reused
 * Dialog with values looked up by id, lets the user toggle the favourite flag in the database, and
 * dials the package code. The database stays open until onDestroy.
 */
package info.EvleTo.MyInternetPackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class net_2 extends Activity {
	private GridView list;
	/**
	 * One dialog object is reused for every package; showPackageDialog replaces its content view
	 * each time.
	 */
	android.app.Dialog packageDialog;
	String fontPath = "fonts/yekan.ttf";
	String fontPath1 = "fonts/Far_Beirut.ttf";
	database db;
	/**
	 * Read once when the object is built, so it holds whatever m1 stored before starting this
	 * activity; later changes to m1.cat do not affect a list already shown.
	 */
	String cat = m1.cat;
	private ImageView back;
	/** Called when the activity is first created. */
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	      		   WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.net_list);	
			
			list = (GridView) findViewById(R.id.gridView1);
			back = (ImageView) findViewById(R.id.img_back2);
			packageDialog = new Dialog(this, R.style.FullHeightDialog);
			// createDatabase() and open() run before any query. Every later
			// DisplayNet/DisplayNetId/updateFav call uses this open instance.
			db = new database(getApplicationContext());
			db.createDatabase();
			db.open();
			// count sizes the four arrays and bounds both loops; with 0 the grid is simply empty.
			int count = db.countCat(cat);
			
			final String[] name = new String[count];
			final String[] ids = new String[count];
			final String[] fi = new String[count];
			final String[] hajm = new String[count];
			// Parallel arrays: index i in each holds row i, fetched with DisplayNet by row, column
			// number and cat (1 for name, 0 for id, 4 for fi, 3 for hajm). ids stays out of the
			// adapter data and serves only the click handlers.
			for(int i=0;i<count;i++){
				name[i] = db.DisplayNet(i, 1, cat);
				ids[i] = db.DisplayNet(i, 0, cat);
				fi[i] = db.DisplayNet(i, 4, cat);
				hajm[i] = db.DisplayNet(i, 3, cat);
			}
			
			final List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
			
			for (int i = 0; i < count; i++) {
				final HashMap<String, String> hm = new HashMap<String, String>();
				// String concatenation turns a null value into the text "null" instead of leaving
				// a null map entry.
				hm.put("name", name[i]+"");
				hm.put("hajm", hajm[i]+"");
				hm.put("fi", fi[i]+"");
				
				aList.add(hm);
			}
			
			
			String[] from = { "name","hajm","fi" };
		
			int[] to = {R.id.item_day,R.id.item_hajm,R.id.item_fi};
			
			SimpleAdapter adapter = new SimpleAdapter(net_2.this, aList,
					R.layout.net_item, from, to){
				// Overridden so texts and fonts are set by hand rather than by SimpleAdapter's
				// binding; a recycled convertView is reused and a row layout is inflated only when
				// it is null.
				public View getView(final int pos, View convertView, ViewGroup parent)
				{
					View v = convertView;
				     if (v == null) {
				         LayoutInflater inflater = (LayoutInflater) net_2.this
				             .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				         v = inflater.inflate(R.layout.net_item, null);
				     }
				     
				     TextView name = (TextView) v.findViewById(R.id.item_day);
				     TextView fi = (TextView) v.findViewById(R.id.item_fi);
				     TextView hajm = (TextView) v.findViewById(R.id.item_hajm);
				     Button btn = (Button) v.findViewById(R.id.item_button);

				     // Both fonts are created from assets again on every call.
				     Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
				     Typeface tf1 = Typeface.createFromAsset(getAssets(), fontPath1);
				     name.setTypeface(tf1);
				     btn.setTypeface(tf1);
				     fi.setTypeface(tf);
				     name.setText(aList.get(pos).get("name"));
				     String fi1 = aList.get(pos).get("fi");
				     // fi is shown on two lines, the number and then the currency label; for
				     // example, a fi of "5000" shows 5000 with the label beneath it.
				     fi1 = fi1 + "\n";
				     fi1 = fi1 + "تومان";
				     fi.setText(fi1);
				     hajm.setText(aList.get(pos).get("hajm"));
				     // Set again on every call because a recycled view can still carry the
				     // listener of another row; pos is final, so this listener opens ids[pos] for
				     // the row now shown.
				     btn.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View arg0) {
							showPackageDialog(ids[pos]);
							
						}
					});
					 return(v);
				}

			};
			list.setAdapter(adapter);
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	          @Override
	            public void onItemClick(AdapterView<?> parent, final View view,
	                int position, long id) {
	  
	          // The grid position equals the index into ids, because the adapter list was built in
	          // the same order.
	          showPackageDialog(ids[position]);
	}
	        });
			
		}
		@Override
	    public void onBackPressed() {
	    	finish();

	    }
		@Override
		protected void onDestroy() {
			// Closes the connection opened in onCreate; every DisplayNetId and updateFav call from
			// the dialog has to happen before this.
			db.close();
			super.onDestroy();
		}
		/**
		 * Fills the shared dialog for one package id and shows it. setContentView inflates a fresh
		 * layout on each call, so visibility changes and listeners from an earlier package do not
		 * carry over.
		 */
		private void showPackageDialog(final String id) {
	        back.setVisibility(View.VISIBLE);
	        packageDialog.setContentView(R.layout.net_show);
	        packageDialog.setCancelable(true);
	        packageDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		     Typeface tf1 = Typeface.createFromAsset(getAssets(), fontPath1);
		     final TextView title = (TextView) packageDialog.findViewById(R.id.title_ri);
		     final TextView t1 = (TextView) packageDialog.findViewById(R.id.title_t1);
		     final TextView t2 = (TextView) packageDialog.findViewById(R.id.title_t3);
		     final TextView t3 = (TextView) packageDialog.findViewById(R.id.title_t5);
		     final TextView t4 = (TextView) packageDialog.findViewById(R.id.title_t6);
		     final TextView note1 = (TextView) packageDialog.findViewById(R.id.note);
		     final TextView note2 = (TextView) packageDialog.findViewById(R.id.note3);
		     final TextView fi = (TextView) packageDialog.findViewById(R.id.title_s5);
		     final TextView hajm = (TextView) packageDialog.findViewById(R.id.title_s1);
		     final TextView code = (TextView) packageDialog.findViewById(R.id.title_s6);
		     final TextView time = (TextView) packageDialog.findViewById(R.id.title_s3);
		     final ImageView fav = (ImageView) packageDialog.findViewById(R.id.fav);
		     final ImageView nofav = (ImageView) packageDialog.findViewById(R.id.nofav);
		     final Button btn = (Button) packageDialog.findViewById(R.id.ri_pay);
		     
		     title.setTypeface(tf1);
		     btn.setTypeface(tf1);
		     note1.setTypeface(tf);
		     t1.setTypeface(tf);
		     t2.setTypeface(tf);
		     t3.setTypeface(tf);
		     t4.setTypeface(tf);
		     note2.setTypeface(tf);
		     fi.setTypeface(tf);
		     time.setTypeface(tf);
		     
		     // Column numbers used: 1 title, 4 fi, 3 hajm, 5 code, 2 time, 7 first note, 6 second
		     // note and 8 favourite flag; each call is a separate lookup by id.
		     title.setText("بسته " + db.DisplayNetId(1, id));
		     fi.setText(db.DisplayNetId(4, id) + " تومان");
		     hajm.setText(db.DisplayNetId(3, id));
		     code.setText(db.DisplayNetId(5, id) + "#");
		     time.setText(db.DisplayNetId(2, id) + " روز");
		     note1.setText(db.DisplayNetId(7, id));
		     // A note of "0" means there is none, and the view is hidden.
		     if((db.DisplayNetId(6, id)).equals("0"))
		    	 note2.setVisibility(View.GONE);
		     else
		    	 note2.setText(db.DisplayNetId(6, id));
		     // Flag "0" shows nofav and "1" shows fav; any other value leaves both as the layout
		     // defines them.
		     if((db.DisplayNetId(8, id)).equals("0")){
		    	 nofav.setVisibility(View.VISIBLE);
		    	 fav.setVisibility(View.GONE);
		     }
		     if((db.DisplayNetId(8, id)).equals("1")){
		    	 fav.setVisibility(View.VISIBLE);
		    	 nofav.setVisibility(View.GONE);
		     }
		     // Tapping the visible image writes the opposite flag for this id and swaps which
		     // image shows, so the screen and the stored flag match while the dialog is open.
		     fav.setOnClickListener(new View.OnClickListener() {
					
				public void onClick(View arg0) {
					db.updateFav("0", id);
					nofav.setVisibility(View.VISIBLE);
					fav.setVisibility(View.GONE);
						
				}
			});
		     nofav.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						db.updateFav("1", id);
						fav.setVisibility(View.VISIBLE);
						nofav.setVisibility(View.GONE);
							
					}
				});
		     
		     // Read once when the dialog opens, so the pay button dials the code as it was at that
		     // moment.
		     final String codep = db.DisplayNetId(5, id);
		     btn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						String sharp = "#";
						String USSD = codep;
						// As in m1, Uri.encode turns # into %23 so it stays in the tel: number
						// instead of becoming a fragment; a code of "*1*2" gives tel:*1*2%23.
						String USSD_CODE = Uri.encode(USSD) + Uri.encode(sharp);
						// Dials at once rather than opening the dialer, and needs the CALL_PHONE
						// permission.
						Intent i = new Intent(android.content.Intent.ACTION_CALL , Uri.parse("tel:" + USSD_CODE));
						startActivity(i);
							
					}
				});
		     // Runs when the dialog is canceled, for example by the back key since setCancelable
		     // is true, and hides back again; each call replaces the previous listener.
		     packageDialog.setOnCancelListener(new Dialog.OnCancelListener() {
					
					public void onCancel(DialogInterface arg0) {
						back.setVisibility(View.GONE);
	            		packageDialog.dismiss();
						
					}
				});
			packageDialog.show();
		}
		
	
}
