package info.EvleTo.MyInternetPackage;

/**
 * Rightel codes: m3's screen on its own layout, with four tiles. The first opens the charge-code
 * dialog, and the other three dial a fixed USSD code directly.
 */
public class code_ri extends m3 {
	{
		layout = R.layout.code_ri;
		charge = "*141*";
		code = new String[]{"*140","*200","*120"};
		flags = new int[]{R.drawable.br1,R.drawable.br2,R.drawable.br3,R.drawable.br4};
	}
}
