/*
 * Lets the user pick a charge amount, choose between a PIN code and a direct charge, type or pick
 * a mobile number, and then hands the purchase to SayanCharge. Tapping one of the five amount
 * images sets cost and swaps images so the tapped one shows its un_ drawable and the rest their
 * ch_ drawable. The two check images and their text labels share the mode field st: 0 for TYPE_PIN
 * and 1 for TYPE_AUTOCHARGE. The pay button reads cost, st and the number field at tap time. The
 * contacts image starts a pick, and onActivityResult normalises the result and writes it into the
 * number field.
 */
package info.EvleTo.MyInternetPackage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsario.charge.library.SayanCharge;

public class m4 extends Activity {
	private ImageView s1000,s2000,s5000,s10000,s20000,check_shm,check_pin,contacts;
	String fontPath = "fonts/yekan.ttf";
	String fontPath3 = "fonts/Far_Beirut.ttf";
	private TextView shm_t,code_t;
	EditText number;
	private Button pay;
	/**
	 * Chosen amount; 0 means nothing has been chosen yet, which the pay handler rejects.
	 */
	int cost = 0;
	String id = "15";
	/**
	 * Request code that onActivityResult compares, so it can tell this pick apart from other
	 * results.
	 */
	static final int PICK_CONTACT_REQUEST = 1; 
	/**
	 * Purchase mode, 0 at start (TYPE_PIN) and 1 for TYPE_AUTOCHARGE; only the check images and
	 * their labels change it.
	 */
	int st = 0;
	int stt = 0;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      		   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.m4);
        
        // Set up once in onCreate, before the pay button can call purchase.
        SayanCharge.initialize(m4.this, 210);
        s1000= (ImageView) findViewById(R.id.s1000);
        s2000= (ImageView) findViewById(R.id.s2000);
        s5000= (ImageView) findViewById(R.id.s5000);
        s10000= (ImageView) findViewById(R.id.s10000);
        s20000= (ImageView) findViewById(R.id.s20000);
        check_pin= (ImageView) findViewById(R.id.check_normal);
        check_shm= (ImageView) findViewById(R.id.check_f);
        contacts = (ImageView) findViewById(R.id.contact);
        pay= (Button) findViewById(R.id.buy_btn);
        number= (EditText) findViewById(R.id.buy_number);
        shm_t= (TextView) findViewById(R.id.t_f);
        code_t= (TextView) findViewById(R.id.t_normal);
        
        
        Typeface tf3 = Typeface.createFromAsset(getAssets(), fontPath3);
        pay.setTypeface(tf3);
        number.setTypeface(tf3);
        shm_t.setTypeface(tf3);
        code_t.setTypeface(tf3);
        
        
        contacts.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				Intent pickContactIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                // Intent.setType also clears the data URI given above, so the pick rests on this
                // MIME type alone; the URI it returns points at a phone row, which is why
                // onActivityResult can read Phone.NUMBER from it.
                pickContactIntent.setType(Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
                startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);		
			}
		});
        // Tapping a label does the same as tapping its check image, so the text and the icon
        // select the same mode.
        code_t.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				
				// The two check images act as a radio pair: each handler sets one to check and the
				// other to uncheck, so exactly one shows as selected.
				st = 0;
    			check_pin.setImageResource(R.drawable.check);
    			check_shm.setImageResource(R.drawable.uncheck);
    			pay.setText("خرید کد شارژ");		
			}
		});
        
        shm_t.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				
				st = 1;
    			check_pin.setImageResource(R.drawable.uncheck);
    			check_shm.setImageResource(R.drawable.check);
    			pay.setText("خرید شارژ مستقیم");			
			}
		});
        
        
        check_pin.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				st = 0;
    			check_pin.setImageResource(R.drawable.check);
    			check_shm.setImageResource(R.drawable.uncheck);
    			pay.setText("خرید کد شارژ");
				
			}
		});
        
        check_shm.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				st = 1;
    			check_pin.setImageResource(R.drawable.uncheck);
    			check_shm.setImageResource(R.drawable.check);
    			pay.setText("خرید شارژ مستقیم");
				
			}
		});
        
        
        // Each amount image sets cost to ten times the number in its name (s1000 gives 10000) and
        // redraws all five images, so only the last one tapped looks selected.
        s1000.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				cost = 10000;
				s1000.setImageResource(R.drawable.un_1000);
				s2000.setImageResource(R.drawable.ch_2000);
    			s5000.setImageResource(R.drawable.ch_5000);
    			s10000.setImageResource(R.drawable.ch_10000);
    			s20000.setImageResource(R.drawable.ch_20000);
				
			}
		});
        
        s2000.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				cost = 20000;
				s2000.setImageResource(R.drawable.un_2000);
				s1000.setImageResource(R.drawable.ch_1000);
    			s5000.setImageResource(R.drawable.ch_5000);
    			s10000.setImageResource(R.drawable.ch_10000);
    			s20000.setImageResource(R.drawable.ch_20000);
				
			}
		});
        s5000.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				cost = 50000;
				s5000.setImageResource(R.drawable.un_5000);
				s2000.setImageResource(R.drawable.ch_2000);
    			s1000.setImageResource(R.drawable.ch_1000);
    			s10000.setImageResource(R.drawable.ch_10000);
    			s20000.setImageResource(R.drawable.ch_20000);
				
			}
		});
        s10000.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				cost = 100000;
				s10000.setImageResource(R.drawable.un_10000);
				s2000.setImageResource(R.drawable.ch_2000);
    			s5000.setImageResource(R.drawable.ch_5000);
    			s1000.setImageResource(R.drawable.ch_1000);
    			s20000.setImageResource(R.drawable.ch_20000);
				
			}
		});
        s20000.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				cost = 200000;
				s20000.setImageResource(R.drawable.un_20000);
				s2000.setImageResource(R.drawable.ch_2000);
    			s5000.setImageResource(R.drawable.ch_5000);
    			s10000.setImageResource(R.drawable.ch_10000);
    			s1000.setImageResource(R.drawable.ch_1000);
				
			}
		});
        
        pay.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Checks run in order, amount first and then the number, so when both are missing
				// only the amount message appears.
				if(cost==0){
	    			Toast.makeText(getApplicationContext(), "شارژ مورد نظر خود را انتخاب نمایید." ,
	    				Toast.LENGTH_LONG).show();
	    		}
	    		else if(number.getText().toString().length()<11){
	    			// Reached when the number has fewer than 11 characters, for example "0912345"
	    			// with 7; only the length is tested, so any text of 11 or more characters goes
	    			// on to purchase.
	    			Toast.makeText(getApplicationContext(), "شماره موبایل وارد نشده یا نادرست است." ,
		    				Toast.LENGTH_LONG).show();
	    		}
	    		else{
	    			// st is only ever 0 or 1, so exactly one purchase call runs, and the number is
	    			// read from the field again at this moment.
	    			if(st==0){
	    				// The two calls differ only in the type, which follows st.
	    				SayanCharge.purchase(getApplicationContext(), cost, SayanCharge.TYPE_PIN, SayanCharge.OPERATOR_HAMRAH_AVAL, false, 10, number.getText().toString(), "sample@email.com");
	    			}
	    			if(st == 1){
	    				SayanCharge.purchase(getApplicationContext(), cost, SayanCharge.TYPE_AUTOCHARGE, SayanCharge.OPERATOR_HAMRAH_AVAL, false, 10, number.getText().toString(), "sample@email.com");
	    			}
	    			
	    		}
			}
		});
        
    }
    @Override
    public void onBackPressed() {
    	// Closes only this activity.
    	finish();

    }
    /**
     * Also runs for other request codes and for canceled picks; in those cases the number field is
     * left as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == PICK_CONTACT_REQUEST) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // Read only after RESULT_OK, when the picker has returned the chosen row's URI.
                Uri contactUri = data.getData();
                String[] projection = {Phone.NUMBER};

                Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
                // The picked URI names one row, so moving to the first row puts the cursor on it
                // before getString.
                cursor.moveToFirst();

                // Retrieve the phone number from the NUMBER column
                int column = cursor.getColumnIndex(Phone.NUMBER);
                String numbert= cursor.getString(column);
                // Closed right after the single read so the cursor is not left open.
                cursor.close();
                // Turns +98 into a leading 0 and strips spaces. For example, "+98 912 000 0000"
                // becomes "0 912 000 0000" and then "09120000000", eleven characters, which passes
                // the pay length check. replace swaps every "+98" in the text, not only the
                // prefix, and the else branch only strips spaces.
                if(numbert.startsWith("+98")){
                	String t= numbert.replace("+98", "0");
                	number.setText(t.replace(" ", ""));
                }
                else
                	number.setText(numbert.replace(" ", ""));
            }
        }
    }
    
}
