/*
 * Sells Rightel charge through SayanCharge as a code or as a direct top-up. The five amount tiles
 * write their price into cost, and the delivery option writes 0 or 1 into st. The pay handler
 * checks cost and the number length, then passes both, with the number, to purchase. A contact
 * pick comes back through onActivityResult, which rewrites the chosen phone number into local form
 * and puts it in the number field for the pay handler to read.
 */
package info.EvleTo.MyInternetPackage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsario.charge.library.SayanCharge;

/**
 * Same flow as the other purchase screen, with its own layout and amount set, and the Rightel
 * operator.
 */
public class buy_ri extends Activity {
	//تعریف کد تلفن همراه
	static final int PICK_CONTACT_REQUEST = 1;
	/**
	 * Tapping it starts the contact picker; the result is handled in onActivityResult.
	 */
	private ImageView contacts ;

	String fontPath = "fonts/yekan.ttf";
	/**
	 * Loaded once in onCreate and applied to the pay button, the number field and both delivery
	 * labels.
	 */
	String fontPath3 = "fonts/Far_Beirut.ttf";
	/**
	 * The tile names do not give their prices here: s1000 stores 20000, s2000 50000, s5000 100000,
	 * s10000 200000 and s20000 500000.
	 */
	private ImageView s1000,s10000,s2000,s20000,s5000;
	private TextView code_t,shm_t;
	private ImageView check_pin,check_shm;
	private Button pay;
	/**
	 * Stays 0 until a tile is tapped, and the pay handler shows a toast instead of buying while it
	 * is 0.
	 */
	int cost = 0;
	EditText number;
	String id = "15";
	/**
	 * st is read only by the pay handler to pick TYPE_PIN or TYPE_AUTOCHARGE, and starts at code
	 * delivery.
	 */
	int st = 0 ; int stt = 0 ;//0 = Code , 1 = SHM
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.buy_ri);
		// Prepares the library with this activity so the later purchase calls from the pay handler
		// can run.
		SayanCharge.initialize(this, 210);
		s1000 = 	(ImageView)findViewById(R.id.s1000);
		s2000 = 	(ImageView)findViewById(R.id.s2000);
		s5000 = 	(ImageView)findViewById(R.id.s5000);
		s10000 = 	(ImageView)findViewById(R.id.s10000);
		s20000 = 	(ImageView)findViewById(R.id.s20000);
		check_pin = (ImageView)findViewById(R.id.check_normal);
		check_shm = (ImageView)findViewById(R.id.check_f);
		contacts = 	(ImageView)findViewById(R.id.contact);
		pay = 		(Button)findViewById(R.id.buy_btn);
		number = 	(EditText)findViewById(R.id.buy_number);
		shm_t = 	(TextView)findViewById(R.id.t_f);
		code_t = 	(TextView)findViewById(R.id.t_normal);
		Typeface tf0 = Typeface.createFromAsset(getAssets(), fontPath3);
		pay.setTypeface(tf0);
		number.setTypeface(tf0);
		shm_t.setTypeface(tf0);
		code_t.setTypeface(tf0);
		// Opens the picker filtered to phone entries; PICK_CONTACT_REQUEST lets onActivityResult
		// match the reply.
		contacts.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
	            contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
	            startActivityForResult(contactPickerIntent, PICK_CONTACT_REQUEST);
			}});                 
		// Label and check image share one body: st is set, the two images are flipped to opposite
		// states and the button text follows the choice.
		code_t.setOnClickListener(new OnClickListener(){@Override public void onClick(View v){
			st = 0; check_pin.setImageResource(R.drawable.check);check_shm.setImageResource(R.drawable.uncheck);pay.setText("خرید کد شارژ");
		}});                 
		shm_t.setOnClickListener(new OnClickListener(){@Override public void onClick(View v){
			st = 1; check_pin.setImageResource(R.drawable.uncheck);check_shm.setImageResource(R.drawable.check);pay.setText("خرید شارژ مستقیم");
		}});           
		check_pin.setOnClickListener(new OnClickListener(){@Override public void onClick(View v){
			st = 0; check_pin.setImageResource(R.drawable.check);check_shm.setImageResource(R.drawable.uncheck);pay.setText("خرید کد شارژ");
		}});                 
		check_shm.setOnClickListener(new OnClickListener(){@Override public void onClick(View v){
			st = 1; check_pin.setImageResource(R.drawable.uncheck);check_shm.setImageResource(R.drawable.check);pay.setText("خرید شارژ مستقیم");
		}});                                           
		// Each tile handler sets cost and all five images at once, its own to a ch_ drawable and
		// the rest to un_ drawables, so the highlight always follows the last tap.
		s1000.setOnClickListener(new OnClickListener(){@Override public void onClick(View v){
			cost = 20000;
			s1000.setImageResource(R.drawable.ch_2000r);
			s2000.setImageResource(R.drawable.un_5000r);
			s5000.setImageResource(R.drawable.un_10000r);
			s10000.setImageResource(R.drawable.un_20000r);
			s20000.setImageResource(R.drawable.un_50000r);

		}});                 
		s2000.setOnClickListener(new OnClickListener(){@Override public void onClick(View v){
			cost = 50000; 
			s2000.setImageResource(R.drawable.ch_5000r);
			s1000.setImageResource(R.drawable.un_2000r);
			s5000.setImageResource(R.drawable.un_10000r);
			s10000.setImageResource(R.drawable.un_20000r);
			s20000.setImageResource(R.drawable.un_50000r);

		}});                 
		s5000.setOnClickListener(new OnClickListener(){@Override public void onClick(View v){
			cost = 100000; 
			s5000.setImageResource(R.drawable.ch_10000r);
			s2000.setImageResource(R.drawable.un_5000r);
			s1000.setImageResource(R.drawable.un_2000r);
			s10000.setImageResource(R.drawable.un_20000r);
			s20000.setImageResource(R.drawable.un_50000r);

		}});                 
		s10000.setOnClickListener(new OnClickListener(){@Override public void onClick(View v){
			cost = 200000; 
			s10000.setImageResource(R.drawable.ch_20000r);
			s2000.setImageResource(R.drawable.un_5000r);
			s5000.setImageResource(R.drawable.un_10000r);
			s1000.setImageResource(R.drawable.un_2000r);
			s20000.setImageResource(R.drawable.un_50000r);

		}});                 
		// For example, tapping s20000 sets cost to 500000 and shows ch_50000r while the other four
		// show their un_ images.
		s20000.setOnClickListener(new OnClickListener(){@Override public void onClick(View v){
			cost = 500000; 
			s20000.setImageResource(R.drawable.ch_50000r);
			s2000.setImageResource(R.drawable.un_5000r);
			s5000.setImageResource(R.drawable.un_10000r);
			s10000.setImageResource(R.drawable.un_20000r);
			s1000.setImageResource(R.drawable.un_2000r);

		}});                 
		// Refuses first when no amount is set, then when the number has fewer than 11 characters,
		// so 0912123456 with 10 characters gets the second toast; otherwise purchase runs with the
		// current cost, st and number.
		pay.setOnClickListener(new OnClickListener(){@Override public void onClick(View v){
			if(cost == 0){Toast.makeText(getApplicationContext(), "شارژ مورد نظر خود را انتخاب نمایید." , Toast.LENGTH_LONG).show();
			}else if(number.getText().toString().length() < 11 ){Toast.makeText(getApplicationContext(), "شماره موبایل وارد نشده یا نادرست است." , Toast.LENGTH_LONG).show();
			}else{
				
				// The type follows st: TYPE_PIN for code delivery, TYPE_AUTOCHARGE for direct charge.
				if(st == 0 ){SayanCharge.purchase(getApplicationContext(), cost, SayanCharge.TYPE_PIN, SayanCharge.OPERATOR_RIGHTEL, false, 10, number.getText().toString(), "sample@email.com");}
				if(st == 1 ){SayanCharge.purchase(getApplicationContext(), cost, SayanCharge.TYPE_AUTOCHARGE, SayanCharge.OPERATOR_RIGHTEL, false, 10, number.getText().toString(), "sample@email.com");}
			}
		}});                 
	}
	@Override public void onBackPressed(){finish();}
	@Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
            // Ignores other request codes and cancelled picks, so the number field keeps what was
            // typed.
            if (reqCode == PICK_CONTACT_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                        Cursor cursor = null;
                        int phoneColumn = 0;
                        String phoneNumber = null;
                        Uri contactData = data.getData(); 
                        String[] projection = { Phone.NUMBER };
                        // Reads only the number column of the picked entry from its first row,
                        // then closes the cursor before working on the string.
                        cursor = getContentResolver().query(contactData, projection, null, null, null); 
                        cursor.moveToFirst();
                        phoneColumn = cursor.getColumnIndex(Phone.NUMBER);
                        phoneNumber = cursor.getString(phoneColumn);   
                        cursor.close();
                        // A +98 prefix turns into 0 and spaces are stripped, so +98 921 123 4567
                        // becomes 09211234567, which then passes the 11-character check; other
                        // numbers only lose spaces.
                        if(phoneNumber.startsWith("+98")){
                        	phoneNumber = phoneNumber.replace("+98", "0");
                        	phoneNumber = phoneNumber.replace(" ", "");
                        	number.setText(phoneNumber);
                        }else{
                        	phoneNumber = phoneNumber.replace(" ", "");
                        	number.setText(phoneNumber);
                        }
                    }
            }
    }
}
