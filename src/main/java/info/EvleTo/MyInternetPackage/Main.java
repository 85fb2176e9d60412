/*
 * Home screen of the app: it starts the Pushe push service, asks for the phone-call permission and
 * shows a four-tile grid. The first three tiles open separate activities, and the fourth opens a
 * pop-up grid of three tiles, each opening another activity. Header images open an about page, a
 * favourites screen, a store listing and a share chooser. The back key never leaves directly; it
 * opens a rate dialog whose "no" button finishes the activity.
 */
package info.EvleTo.MyInternetPackage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Main extends Activity {

	private ImageView back, about, share, other, fav;
	private GridView grid;
	private android.app.Dialog dialog_rate, dialog_op;

	String fontPath1 = "fonts/yekan.ttf";

	/**
	 * Tile images for the main grid, indexed by grid position. The loop below builds exactly four
	 * rows, so this array needs at least four entries.
	 */
	int flags[] = { R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4,

	};

	/**
	 * Tile images for the pop-up grid, indexed by the number stored in each row of op()'s list.
	 */
	int opr[] = { R.drawable.ir_back, R.drawable.mci_back, R.drawable.ri_back
	};

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		Pushe.initialize(this, true);

		// Both dialogs are created once and reused; op() and rate() reset their content view and
		// listeners on every call.
		dialog_rate = new android.app.Dialog(this, R.style.FullHeightDialog);
		dialog_op = new android.app.Dialog(this, R.style.FullHeightDialog);

		back = (ImageView) findViewById(R.id.img_back);
		about = (ImageView) findViewById(R.id.main_about);
		share = (ImageView) findViewById(R.id.main_share);
		other = (ImageView) findViewById(R.id.main_other);
		fav = (ImageView) findViewById(R.id.main_fav);
		grid = (GridView) findViewById(R.id.gridView1);
		// This runs on every creation, but it does nothing below API 23 or when the permission is
		// already granted.
		askForCallPermission();

		about.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent go = new Intent(Main.this, about.class);
				startActivity(go);
			}
		});

		other.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("bazaar://collection?slug=by_author&aid=sample-studio"));
				// The intent is limited to one app package, so only that app can resolve the
				// custom-scheme address.
				intent.setPackage("com.farsitel.bazaar");
				startActivity(intent);
			}
		});

		fav.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent go = new Intent(Main.this, fav.class);
				startActivity(go);
			}
		});

		share.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// The shared text is the app description, then a newline and the store page
				// address, sent as plain text through a chooser.
				String shareBody = "اپلیکیشن بسته های اینترنت- معرفی جدیدترین بسته های اینترنت تمامی اپراتورها، ----کاملا رایگان";

				shareBody += "\n";
				shareBody += "https://cafebazaar.ir/app/info.EvleTo.MyInternetPackage/?l=fa";

				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

				Main.this.startActivity(Intent.createChooser(sharingIntent,
						"اپلیکیشن بسته های اینترنت"));
			}

		});

		// The rows only set the adapter's count of four; the overridden getView ignores their
		// values and reads flags[pos] directly.
		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < 4; i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("img", Integer.toString(flags[i]));
			aList.add(hm);
		}

		String[] from = { "img" };
		int[] to = { R.id.op_imggrid };

		SimpleAdapter adapter = new SimpleAdapter(Main.this, aList,
				R.layout.menu_op, from, to) {

			@Override
			public View getView(int pos, View convertView, ViewGroup parent) {
				View v = convertView;
				// A recycled view is reused as it is. Only a null convertView is inflated, and it
				// is not attached to the grid parent.
				if (v == null) {
					LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = li.inflate(R.layout.menu_op, null);
				}

				ImageView image = (ImageView) v.findViewById(R.id.op_imggrid);
				image.setImageResource(flags[pos]);

				return v;
			}
		};

		grid.setAdapter(adapter);

		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// Positions 0 to 2 start their own activities; position 3 opens the operator
				// pop-up instead of a new screen.
				if (pos == 0) {
					Intent go = new Intent(Main.this, net_ir.class);
					startActivity(go);

				}
				if (pos == 1) {
					Intent go = new Intent(Main.this, m1.class);
					startActivity(go);

				}
				if (pos == 2) {
					Intent go = new Intent(Main.this, net_ri.class);
					startActivity(go);

				}

				if (pos == 3) {
					op();
				}

			}
		});
	}

	/**
	 * Builds and shows the operator pop-up as a full-width, content-height window with a
	 * three-tile grid. The back image is made visible on entry and invisible on each exit path (a
	 * tile pick or a cancel), so any new exit path must hide it too.
	 */
	private void op() {
		back.setVisibility(View.VISIBLE);
		dialog_op.setContentView(R.layout.dialog_op);
		dialog_op.setCancelable(true);
		dialog_op.getWindow()
				.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
		final GridView opGrid = (GridView) dialog_op
				.findViewById(R.id.gridView1);

		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < 3; i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			// Each row stores its own index as text. For example, row 2 holds "2", which getView
			// parses back to pick opr[2].
			hm.put("flag", Integer.toString(i));
			aList.add(hm);
		}

		String[] from = { "flag" };
		int[] to = { R.id.op_imggrid };

		SimpleAdapter adapter = new SimpleAdapter(Main.this, aList,
				R.layout.menu_op, from, to) {

			@Override
			public View getView(int pos, View convertView, ViewGroup parent) {
				View v = convertView;
				if (v == null) {
					LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = li.inflate(R.layout.menu_op, null);
				}

				ImageView img = (ImageView) v.findViewById(R.id.op_imggrid);
				img.setImageResource(opr[Integer.parseInt(aList.get(pos).get(
						"flag"))]);

				return v;
			}
		};

		opGrid.setAdapter(adapter);

		opGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {

				// Each pick hides the back image and dismisses the pop-up before starting the
				// chosen activity, so the pop-up is gone when the user returns.
				if (pos == 0) {

					back.setVisibility(View.INVISIBLE);
					dialog_op.dismiss();
					Intent go = new Intent(Main.this, buy_ir.class);
					startActivity(go);
				}
				if (pos == 1) {
					back.setVisibility(View.INVISIBLE);
					dialog_op.dismiss();
					Intent go = new Intent(Main.this,
							m4.class);
					startActivity(go);
				}
				if (pos == 2) {
					back.setVisibility(View.INVISIBLE);
					dialog_op.dismiss();
					Intent go = new Intent(Main.this, buy_ri.class);
					startActivity(go);
				}

			}
		});

		// setCancelable(true) lets the back key cancel the pop-up; this listener restores the back
		// image in that case.
		dialog_op.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				back.setVisibility(View.INVISIBLE);
				dialog_op.dismiss();

			}
		});

		dialog_op.show();

	}

	/**
	 * Leaving the app needs the rate dialog's "no" button; cancelling that dialog keeps the
	 * activity open.
	 */
	@Override
	public void onBackPressed() {
		rate();
	}

	private void rate() {
		back.setVisibility(View.VISIBLE);
		dialog_rate.setContentView(R.layout.dialog_rate);
		dialog_rate.setCancelable(true);
		dialog_rate.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// The font is loaded from assets on each call, because the content view and its text views
		// are rebuilt every time.
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath1);

		TextView no = (TextView) dialog_rate.findViewById(R.id.btn_noexit);
		TextView rate = (TextView) dialog_rate.findViewById(R.id.exit_rate);
		TextView titleEx = (TextView) dialog_rate.findViewById(R.id.exit_title);

		titleEx.setTypeface(tf);
		no.setTypeface(tf);
		rate.setTypeface(tf);

		// Hides the back image, closes the dialog and finishes this activity.
		no.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				back.setVisibility(View.GONE);
				dialog_rate.dismiss();
				finish();
			}
		});

		// Opens the store page in a viewer and leaves the dialog showing.
		rate.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				@SuppressWarnings("static-access")
				Intent browserIntent1 = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://cafebazaar.ir/app/info.EvleTo.MyInternetPackage/?l=fa"));
				startActivity(browserIntent1);
			}
		});

		dialog_rate.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				back.setVisibility(View.GONE);
				dialog_rate.dismiss();
			}
		});

		dialog_rate.show();
	}

	// Check Access to Call Phone Number
	public void askForCallPermission() {
		// Runtime permission requests exist only from API 23; below that the permission is granted
		// at install and nothing is asked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				// Should we show an explanation?
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						android.Manifest.permission.CALL_PHONE)) {
					// Show an expanation to the user *asynchronously* -- don't
					// block
					// this thread waiting for the user's response! After the
					// user
					// sees the explanation, try again to request the
					// permission.

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("مجوز تماس");
					builder.setPositiveButton(android.R.string.ok, null);
					builder.setMessage("please confirm Call access");

					// The request waits until the explanation dialog closes. The OK button has no
					// listener of its own, so it simply dismisses the dialog, which triggers this.
					builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@TargetApi(Build.VERSION_CODES.M)
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Request code 1, here and in the call below, matches case 1 in
							// onRequestPermissionsResult.
							requestPermissions(
									new String[] { android.Manifest.permission.CALL_PHONE },
									1);
						}
					});
					builder.show();

					// After this point you wait for callback in
					// onRequestPermissionsResult(int, String[], int[])
				} else {
					ActivityCompat.requestPermissions(this,
							new String[] { android.Manifest.permission.CALL_PHONE }, 1);
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 1: {
			// An empty result array, which happens when the request is interrupted, counts as a
			// denial and shows the toast; a grant does nothing further.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			} else {
				Toast.makeText(Main.this, "مجوز تماس به این برنامه داده نشد!!!",
						Toast.LENGTH_LONG).show();
			}
			return;
		}
		}
	}
}
