/*
 * Lists the database_ir rows whose category matches net_ir.cat in a grid and opens a detail dialog
 * for a chosen row. onCreate opens the database and counts the matching rows. It then copies four
 * columns per row into parallel arrays indexed by grid position and binds them through a
 * SimpleAdapter whose getView fills each cell itself. A cell's button and a tap on the cell both
 * pass that row's id to showPackageDetails. That method reads more columns by id, lets the
 * favourite flag be toggled through updateFav, and can dial the row's code. The database stays
 * open from onCreate until onDestroy.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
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

public class net_ir2 extends Activity {
	
	
	/**
	 * Opened in onCreate and used by the dialog listeners long after; it is closed only in
	 * onDestroy.
	 */
	database_ir db;
	String fontPath="fonts/yekan.ttf";
	String fontPath1="fonts/Far_Beirut.ttf";
	/**
	 * A single dialog is reused for every row, and showPackageDetails resets its content each
	 * time.
	 */
	private Dialog detailDialog;
	private ImageView back;
	/**
	 * Copied once when the activity object is created, so net_ir must set net_ir.cat before
	 * starting this screen; later writes do not reach an existing instance.
	 */
	String cat=net_ir.cat;
	private GridView list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.net_list_ir);
		
		
		list = (GridView)findViewById(R.id.gridView1);
		back = (ImageView)findViewById(R.id.img_back2);
		detailDialog = new Dialog(net_ir2.this,
				R.style.FullHeightDialog);

		db = new database_ir(getApplicationContext());	
		// createDatabase and open both run before any query below.
		db.createDatabase();
		db.open();
		// count sizes every array below; a count of zero gives an empty grid, and then no detail
		// dialog can be opened.
		int count = db.countCat(cat);
		
		
		final String name[] = new String[count];
		final String id[] = new String[count];
		final String fi[] = new String[count];
		final String hajm[] = new String[count];
		
		// DisplayNet takes a row index within the category, a column index and the category.
		// Column 0 is the id used for the dialog, 1 the name, and 3 and 4 the other two shown
		// values, so each row costs four queries.
		for (int i = 0; i < count; i++) {
			name[i] = db.DisplayNet(i, 1, cat);
			id[i] = db.DisplayNet(i, 0, cat);
			fi[i] = db.DisplayNet(i, 4, cat);
			hajm[i] = db.DisplayNet(i, 3, cat);

		}	

        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hm;
              
        for(int i=0;i<count;i++){
            hm = new HashMap<String, String>();
            
            // String.valueOf turns a null column value into the text "null" instead of failing.
            hm.put("name", String.valueOf(name[i]));
            hm.put("hajm", String.valueOf(hajm[i]));
            hm.put("fi", String.valueOf(fi[i]));
            
            aList.add(hm);
        }
        
        // Keys and view ids pair up by order: name to item_day, hajm to item_hajm and fi to
        // item_fi. getView below sets these texts itself anyway.
        SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.net_item_ir, 
        		new String[] {"name","hajm","fi"}, new int[] {R.id.item_day,R.id.item_hajm,R.id.item_fi}) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View v = convertView;
                
                // A recycled cell keeps its old texts and listener until the lines below overwrite
                // them.
                if (v == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    v = inflater.inflate(R.layout.net_item_ir, null);
                }
                
                TextView name = (TextView)v.findViewById(R.id.item_day);
                TextView fi = (TextView)v.findViewById(R.id.item_fi);
                TextView hajm = (TextView)v.findViewById(R.id.item_hajm);
                Button btn = (Button)v.findViewById(R.id.item_button);
                
                Typeface tf =  Typeface.createFromAsset(getAssets(), fontPath);
        		Typeface tf1 =  Typeface.createFromAsset(getAssets(), fontPath1);
        		name.setTypeface(tf1);
        		btn.setTypeface(tf1);
        		fi.setTypeface(tf);
                
        		
        		// The price text is the value, a line break and then the fixed currency label, so
        		// "5000" shows on two lines.
        		name.setText("بسته "+ aList.get(position).get("name"));
        		String fi1 = aList.get(position).get("fi");
        		fi1 += "\n";
        		fi1 += "تومان";
        		fi.setText(fi1);
        		hajm.setText(aList.get(position).get("hajm"));
        		
        		// Set on every bind, so a recycled cell's button always points at the current
        		// position's id; position is final so the inner class can capture it.
        		btn.setOnClickListener(new OnClickListener() {	
        			@Override
        			public void onClick(View v) {
        				showPackageDetails(id[position]);		
        			}
        		});
                
                
                
                
                return v;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id1) {
				 // The adapter's id1 is ignored; the row id comes from the id array at the same
				 // position.
				 showPackageDetails(id[position]);								
			}
		});
		
		
		
	}
	@Override
	public void onBackPressed() {
	    finish();
	}
	@Override
	protected void onDestroy() {
	    // Closes the connection opened in onCreate before the activity is torn down.
	    db.close();
	    super.onDestroy();
	}

	private void showPackageDetails(
			final String id) {
		// back is shown while the dialog is open and is hidden again only by the cancel listener
		// below.
		back.setVisibility(View.VISIBLE);
		// Setting the content again rebuilds the dialog's views, so listeners from an earlier row
		// do not carry over.
		detailDialog.setContentView(R.layout.net_show_ir);
		detailDialog.setCancelable(true);
		android.view.WindowManager.LayoutParams params = detailDialog
				.getWindow().getAttributes();
		// Full width and content height; setLayout applies this pair to the dialog window.
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		detailDialog.getWindow().setLayout(params.width, params.height);

		Typeface tf =  Typeface.createFromAsset(getAssets(), fontPath);
		Typeface tf1 =  Typeface.createFromAsset(getAssets(), fontPath1);
		
		TextView title = (TextView) detailDialog.findViewById(R.id.title_ri);
		TextView t1 = (TextView) detailDialog.findViewById(R.id.title_t1);
		TextView t2 = (TextView) detailDialog.findViewById(R.id.title_t3);
		TextView t3 = (TextView) detailDialog.findViewById(R.id.title_t5);
		TextView t4 = (TextView) detailDialog.findViewById(R.id.title_t6);
		TextView note1 = (TextView) detailDialog.findViewById(R.id.note);
		TextView note2 = (TextView) detailDialog.findViewById(R.id.note3);
		
		TextView fi1 = (TextView) detailDialog.findViewById(R.id.title_s5);
		TextView hajm1 = (TextView) detailDialog.findViewById(R.id.title_s1);
		TextView code1 = (TextView) detailDialog.findViewById(R.id.title_s6);
		TextView time1 = (TextView) detailDialog.findViewById(R.id.title_s3);
		final ImageView fav = (ImageView) detailDialog.findViewById(R.id.fav);
		final ImageView nofav = (ImageView) detailDialog.findViewById(R.id.nofav);
		
		Button btn = (Button) detailDialog.findViewById(R.id.ri_pay);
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
		
		// DisplayNetId takes a column index and the row id. Here column 1 is the name, 4 the
		// price, 3 the hajm value, 5 the code, 2 a count shown with a day label, 7 and 6 the two
		// notes, and 8 the favourite flag.
		title.setText("بسته "+db.DisplayNetId(1, id));
		
		fi1.setText(db.DisplayNetId(4, id) +" تومان");
		hajm1.setText(db.DisplayNetId(3, id));
		code1.setText(db.DisplayNetId(5, id)+"#");
		time1.setText(db.DisplayNetId(2, id) +" روز");
		note1.setText(db.DisplayNetId(7, id));
				
		// A stored "0" in column 6 hides the second note instead of showing "0".
		if(db.DisplayNetId(6, id).equals("0"))
			note2.setVisibility(View.GONE);
		else
			note2.setText(db.DisplayNetId(6, id));
		
		// Column 8 is read as "0" or "1"; any other value leaves both icons at their layout
		// visibility.
		if(db.DisplayNetId(8, id).equals("0")){
			nofav.setVisibility(View.VISIBLE);
			fav.setVisibility(View.GONE);
		}
		if(db.DisplayNetId(8, id).equals("1")){
			fav.setVisibility(View.VISIBLE);
			nofav.setVisibility(View.GONE);
		}
		
		fav.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Writes the flag first, then swaps the icons so the visible one matches the
				 // stored value.
				 db.updateFav("0", id);
				 nofav.setVisibility(View.VISIBLE);
				 fav.setVisibility(View.GONE);
			}
		});
		
		nofav.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				db.updateFav("1", id);
				fav.setVisibility(View.VISIBLE);
				nofav.setVisibility(View.GONE);
			}
		});
		// Read once when the dialog opens. The pay button dials this value with '#' appended, and
		// Uri.encode turns the '#' into %23.
		final String codep = db.DisplayNetId(5, id);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				 String ussdCodeOne = codep;
			     String ussdCodeTwo = "#";
			     
			     String ussdCode = 
			         Uri.encode(ussdCodeOne) + Uri.encode(ussdCodeTwo);
			         
			     Intent intent = new Intent(Intent.ACTION_CALL, 
			        Uri.parse("tel:" + ussdCode));
			     startActivity(intent);		 

			}
		});

		// Runs when the dialog is cancelled by a back press or an outside touch, which
		// setCancelable(true) allows, and hides back again.
		detailDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				back.setVisibility(View.GONE);
				detailDialog.dismiss();

			}
		});
		detailDialog.show();

	}




}
