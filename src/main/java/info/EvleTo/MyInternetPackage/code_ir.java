/*
 * Full-screen activity that shows a seven-cell image grid and turns taps into phone calls to
 * star-separated dial strings. Cells 0 and 1 open one of two reusable dialogs, a recharge dialog
 * and a package dialog, which each check the typed text before dialling. Cells 2 to 6 dial a fixed
 * entry of code at once. The package dialog shares the tell field and the pack choice with its own
 * listeners and with onActivityResult, which fills tell with a number from the contact picker that
 * the dialog launches. Every call is an ACTION_CALL intent to a tel: URI ending in a
 * percent-encoded #.
 */
package info.EvleTo.MyInternetPackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class code_ir extends Activity{
	private GridView list;
	private ImageView back;
	/**
	 * Font assets: fontPath goes on body text, inputs and checkboxes, and fontPath1 goes on dialog
	 * titles and buttons.
	 */
	String fontPath = "fonts/yekan.ttf";
	String fontPath1 = "fonts/Far_Beirut.ttf";
	private EditText tell;
	/**
	 * Both dialogs are built once in onCreate and reused. Each show call reloads the layout, so
	 * views and listeners are bound anew every time.
	 */
	private Dialog rechargeDialog;
	private Dialog packageDialog;
	/**
	 * Package choice, 1 to 3, set by the dialog checkboxes. It starts at 1 and keeps its last
	 * value between openings of the package dialog.
	 */
	int pack=1;
	/**
	 * Dial prefixes, with # added at dial time. The grid maps position 2 to index 1, 3 to 2, 4 to
	 * 3, 5 to 0 and 6 to 4, so the array order does not follow the grid order.
	 */
	String[] code={"*555*1*4","*555*5*9","*555*4*2","*555*4*1","*141*55"};
	/**
	 * One drawable per grid cell. Its seven entries match the loop bound below and the positions 0
	 * to 6 handled by the click listener.
	 */
	int[] flags = new int[]{R.drawable.ir1,R.drawable.ir2,R.drawable.ir3,R.drawable.ir4, R.drawable.ir5, R.drawable.ir6,
			R.drawable.ir7
	};
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.code_ir);
		list=(GridView)findViewById(R.id.gridView1);
		back=(ImageView)findViewById(R.id.img_back2);
		rechargeDialog=new Dialog(this,R.style.FullHeightDialog);
		packageDialog=new Dialog(this,R.style.FullHeightDialog);

		// The seven one-key maps give SimpleAdapter its item count. The img value is not what
		// draws a cell, because getView below sets the image itself.
		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i <7; i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("img", Integer.toString(flags[i]));
			aList.add(hm);
		}
		// Keys for hashmap
		String[] from = { "img" };
		// Ids of views in menu_op
		int[] to = { R.id.op_imggrid };
		SimpleAdapter adapter = new SimpleAdapter(this, aList,
				R.layout.menu_op, from, to){
			@Override
			public View getView(int pos, View inView, ViewGroup parent) {
				// Reuses a recycled cell view when the grid offers one and inflates menu_op
				// otherwise. It then sets flags[pos] on it directly, bypassing SimpleAdapter's own
				// binding.
				View v = inView;
				if (v == null) {
					LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = inflator.inflate(R.layout.menu_op, null);
				}
				ImageView image = (ImageView) v.findViewById(R.id.op_imggrid);
				image.setImageResource(flags[pos]);
				return v;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Each position is tested on its own, and since position runs from 0 to 6, exactly
				// one branch matches.
				if (position == 0) {
					showRechargeDialog();
				}
				  if (position == 1) {
					  showPackageDialog();
				}
				// The other items dial a USSD code
                if(position==2){
                	// Uri.encode leaves * as it is but turns # into %23, so this builds
                	// tel:*555*5*9%23. An unencoded # would start the URI fragment and be cut from
                	// the number.
                	String s1 = Uri.encode(code[1]);
            		String s2 = Uri.encode("#");
                	Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+s1+s2));
        			startActivity(i);

                }
                if(position==3){
                	String s1 = Uri.encode(code[2]);
            		String s2 = Uri.encode("#");
                	Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+s1+s2));
        			startActivity(i);
                }
                if(position==4){
                	String s1 = Uri.encode(code[3]);
            		String s2 = Uri.encode("#");
                	Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+s1+s2));
        			startActivity(i);
                }
                if(position==5){
                	String s1 = Uri.encode(code[0]);
            		String s2 = Uri.encode("#");
                	Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+s1+s2));
        			startActivity(i);
                }
                if(position==6){
                	String s1 = Uri.encode(code[4]);
            		String s2 = Uri.encode("#");
                	Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+s1+s2));
        			startActivity(i);
                }
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Back closes the activity outright. A showing cancelable dialog handles back itself by
		// cancelling, so this runs only when no dialog is up.
		finish();
	}
	//For charge bilanse
	private void showRechargeDialog(){
		// back is shown while either dialog is up and is hidden again only by the cancel
		// listeners.
		back.setVisibility(View.VISIBLE);
		rechargeDialog.setContentView(R.layout.dialog_m3_1);
		rechargeDialog.setCancelable(true);
		rechargeDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		Typeface tf1 = Typeface.createFromAsset(getAssets(), fontPath1);
		TextView title=(TextView)rechargeDialog.findViewById(R.id.title_ri);
		TextView t1=(TextView)rechargeDialog.findViewById(R.id.note2);
		TextView t2=(TextView)rechargeDialog.findViewById(R.id.note1);
		TextView t3=(TextView)rechargeDialog.findViewById(R.id.sh1);
		TextView t4=(TextView)rechargeDialog.findViewById(R.id.sh2);
		TextView t5=(TextView)rechargeDialog.findViewById(R.id.sh3);
		TextView t6=(TextView)rechargeDialog.findViewById(R.id.sh4);
		TextView t7=(TextView)rechargeDialog.findViewById(R.id.sh5);
		// This local tell shadows the field, so a number picked from contacts never lands in this
		// dialog's input.
		final EditText tell=(EditText)rechargeDialog.findViewById(R.id.g3_tell);
		Button btn=(Button)rechargeDialog.findViewById(R.id.btn_pay);
		title.setTypeface(tf1);
		btn.setTypeface(tf1);
		tell.setTypeface(tf);
		t1.setTypeface(tf);
		t2.setTypeface(tf);
		t3.setTypeface(tf);
		t4.setTypeface(tf);
		t5.setTypeface(tf);
		t6.setTypeface(tf);
		t7.setTypeface(tf);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Fewer than 16 characters, including none, only shows a toast. Otherwise the text
				// goes after *145*, so 1234567890123456 dials tel:*145*1234567890123456%23.
				if(tell.getText().toString().length()<16){
					Toast.makeText(getApplicationContext(), "کد شارژ وارد نشده است یا اشتباه است.", Toast.LENGTH_LONG).show();
				}
				else{
					String s1 = Uri.encode("*145*"+tell.getText().toString());
					String s2 = Uri.encode("#");
					Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+s1+s2));
	    			startActivity(i);
				}
			}
		});
		// Cancelling, by back key or by a touch outside, hides back and dismisses the dialog.
		rechargeDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				back.setVisibility(View.GONE);
				rechargeDialog.dismiss();
			}
		});
		rechargeDialog.show();
	}
	//For pack number show
	private void showPackageDialog(){
		back.setVisibility(View.VISIBLE);
		packageDialog.setContentView(R.layout.dialog_m3_2);
		packageDialog.setCancelable(true);
		packageDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		Typeface tf1 = Typeface.createFromAsset(getAssets(), fontPath1);
		TextView title=(TextView)packageDialog.findViewById(R.id.title_ri2);
		TextView t1=(TextView)packageDialog.findViewById(R.id.note12);
		final CheckBox c1=(CheckBox)packageDialog.findViewById(R.id.checkBox1);
		final CheckBox c2=(CheckBox)packageDialog.findViewById(R.id.checkBox2);
		final CheckBox c3=(CheckBox)packageDialog.findViewById(R.id.checkBox3);
		ImageView contacts=(ImageView)packageDialog.findViewById(R.id.fav);
		Button btn=(Button)packageDialog.findViewById(R.id.btn_pay2);
		// Unlike the recharge dialog, this input is stored in the field so that onActivityResult
		// can fill it with a picked number.
		tell=(EditText)packageDialog.findViewById(R.id.g3_tell2);
		title.setTypeface(tf1);
		btn.setTypeface(tf1);
		tell.setTypeface(tf);
		t1.setTypeface(tf);
		c1.setTypeface(tf);
		c2.setTypeface(tf);
		c3.setTypeface(tf);
		// The three checkboxes act as one radio group: a click records its number in pack and
		// unchecks the other two. pack keeps that number even when the click unchecked the box
		// itself.
		c1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			pack=1;
			 c2.setChecked(false);
			 c3.setChecked(false);
			}
		});
		c2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			pack=2;
			 c1.setChecked(false);
			 c3.setChecked(false);
			}
		});
		c3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			pack=3;
			 c2.setChecked(false);
			 c1.setChecked(false);
			}
		});
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// At least 11 characters are needed. A valid entry is added to the prefix chosen
				// by pack, so pack 2 with 01234567890 dials *555*5*2*2*01234567890 followed by
				// %23.
				if(tell.getText().toString().length()<11){
					Toast.makeText(getApplicationContext(), "شماره مقصد وارد نشده است یا اشتباه است.", Toast.LENGTH_LONG).show();
				}
				else{
				if(pack==1) {
					String s1 = Uri.encode("*555*5*1*1*" + tell.getText().toString());
					String s2 = Uri.encode("#");
					Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s1 + s2));
					startActivity(i);
				}
				if(pack==2) {
					String s1 = Uri.encode("*555*5*2*2*" + tell.getText().toString());
					String s2 = Uri.encode("#");
					Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s1 + s2));
					startActivity(i);
				}
				if(pack==3) {
					String s1 = Uri.encode("*555*5*3*1*" + tell.getText().toString());
					String s2 = Uri.encode("#");
					Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s1 + s2));
					startActivity(i);
				}
			}
			}
		});
		contacts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//شروع نمایش لیست مخاطبین
			      Intent pickContactIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
			      // Limiting the picker to phone data makes the returned URI name a single phone
			      // row, which onActivityResult reads with a NUMBER projection.
			      pickContactIntent.setType(Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
			      startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);		}
		});
		packageDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				back.setVisibility(View.GONE);
				packageDialog.dismiss();
			}
		});
		packageDialog.show();
	}
	/**
	 * Tags the contact pick so onActivityResult can recognise it. Other request codes fall through
	 * the switch and are ignored.
	 */
	static final int PICK_CONTACT_REQUEST = 1;  // The request code
	//کد ذیل مربوط به سلکت مخاطب است
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		switch (reqCode) {
			case (PICK_CONTACT_REQUEST) :
				// A cancelled or failed pick leaves tell as it was.
				if (resultCode == Activity.RESULT_OK) {
					//گرفتن مشخصات مخاطب
					Uri contactUri = data.getData();
					// We only need the NUMBER column, because there will be only one row in the result
					String[] projection = {Phone.NUMBER};

					// Perform the query on the contact to get the NUMBER column
					// We don't need a selection or sort order (there's only one result for the given URI)
					// CAUTION: The query() method runs on the UI thread here.
					Cursor cursor = getContentResolver()
							.query(contactUri, projection, null, null, null);
					cursor.moveToFirst();

					// Retrieve the phone number from the NUMBER column
					int column = cursor.getColumnIndex(Phone.NUMBER);
					String numbert = cursor.getString(column);
					cursor.close();

						// Normalises the picked number: +98 becomes 0 and spaces are removed, so
						// +98 21 555 turns into 021555. Other numbers only lose their spaces and
						// keep dashes or brackets.
						if (numbert.startsWith("+98")) {
							String t=numbert.replace("+98", "0");
							tell.setText(t.replace(" ", ""));

						} else {
							tell.setText(numbert.replace(" ", ""));
						}
				}
				break;
		}
	}
}
