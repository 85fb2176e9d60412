/*
 * A full-screen activity whose grid shows one tile per flags entry. Tapping tile 0 opens the
 * charge-code dialog, and tile i dials code[i-1] plus an encoded "#" through ACTION_CALL. The
 * layout, charge, code and flags fields are read only in onCreate and in the dialog. Java runs
 * m3's field initializers before a subclass's instance initializer, so code_ri's values replace
 * these before onCreate reads them. The dialog object is made once per onCreate and is refilled on
 * each opening.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MCI codes: a grid of six tiles. The first opens the charge-code dialog, and the other five dial
 * a fixed USSD code directly.
 */
public class m3 extends Activity{
	private GridView list;
	private ImageView back;
	/**
	 * Asset paths of the two typefaces that the dialog loads on every opening.
	 */
	String fontPath = "fonts/yekan.ttf";
	String fontPath1 = "fonts/Far_Beirut.ttf";
	/**
	 * Each opening calls setContentView on this dialog again, so its views, including any typed
	 * code, are new each time.
	 */
	private Dialog rechargeDialog;
	/**
	 * Position i of the grid (1 to 5) dials code[i-1] with "#" appended; the charge code is dialed
	 * after charge. code_ri sets its own of these four.
	 */
	int layout = R.layout.m3;
	String charge = "*140*";
	String[] code={"*140*11","*100","*1*5","*800","*111"};
	/**
	 * The tile count is flags.length, and each tile after the first reads code[position - 1], so
	 * code holds one entry fewer than flags: six images here for five codes.
	 */
	int[] flags = new int[]{R.drawable.b1,R.drawable.b2,R.drawable.b3,R.drawable.b4,R.drawable.b5,R.drawable.b6};
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, or
		// it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// layout is read here, so a subclass has to set it in its initializer; setting it in its
		// own onCreate after calling super would come too late.
		setContentView(layout);
		list=(GridView)findViewById(R.id.gridView1);
		back=(ImageView)findViewById(R.id.img_back2);
		rechargeDialog=new Dialog(this,R.style.FullHeightDialog);

		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
		// SimpleAdapter needs one map per row, so each map only carries the image id as a string;
		// getView below sets the image straight from flags[pos] anyway.
		for (int i = 0; i <flags.length; i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("img", Integer.toString(flags[i]));
			aList.add(hm);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, aList,
				R.layout.menu_op, new String[] { "img" }, new int[] { R.id.op_imggrid }){
			@Override
			public View getView(int pos, View inView, ViewGroup parent) {
				// A recycled view is kept as it is, and only its image is set again for the new
				// position.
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
				if (position == 0) {
					showRechargeDialog();
				}
				else {
					// Uri.encode leaves "*" alone but turns "#" into %23. On m3, position 1
					// therefore dials tel:*140*11%23.
					String s1 = Uri.encode(code[position-1]);
					String s2 = Uri.encode("#");
					// ACTION_CALL places the call at once, without the dialer's confirmation, and
					// needs the CALL_PHONE permission at run time.
					Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+s1+s2));
					startActivity(i);
				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	//For charge bilanse
	private void showRechargeDialog(){
		// back (img_back2) shows while the dialog is open, and the cancel listener below hides it
		// again.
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
		// The click and cancel listeners are set again on each opening because the content views
		// are new.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A code shorter than 16 characters is refused; a code C is dialed as
				// tel:*140*C%23 here.
				if(tell.getText().toString().length()<16){
					Toast.makeText(getApplicationContext(), "کد شارژ وارد نشده است یا اشتباه است.", Toast.LENGTH_LONG).show();
				}
				else{
					String s1 = Uri.encode(charge+tell.getText().toString());
					String s2 = Uri.encode("#");
					Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+s1+s2));
					startActivity(i);
				}
			}
		});
		rechargeDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				back.setVisibility(View.GONE);
				rechargeDialog.dismiss();
			}
		});
		rechargeDialog.show();
	}
}
