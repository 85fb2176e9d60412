/*
 * Keeps the asset file net_ri.db as a SQLite database in a fixed databases directory and answers
 * lookups on the table net inside it. createDatabase copies the file only when it does not yet
 * open. open then points mydb at it read-write, the query methods use it, and close comes last;
 * every query goes through mydb, so open must run first. onCreate and onUpgrade are empty because
 * the schema comes with the copied file. Counts also land in the static lastCount, which all
 * instances of this class share.
 */
package info.EvleTo.MyInternetPackage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class database_ri extends SQLiteOpenHelper {
    public SQLiteDatabase mydb;
    private final Context mycontext;
    /**
     * Set by countCat and countFav to their latest result. It is static, so a count taken through
     * any instance of this class is seen by all of them.
     */
    public static int lastCount=0;
    /**
     * A fixed directory string, not taken from the Context. checkdb, open and copydatabase all
     * build the file path as path plus name.
     */
    public  final String path="data/data/info.EvleTo.MyInternetPackage/databases/";
	public final String name="net_ri.db";
    public database_ri(Context context) {
        // The helper's own database is called net_ri, which is a different file from the net_ri.db
        // that open uses.
        super(context, "net_ri", null, 1);
        mycontext=context;
        }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    public void createDatabase(){
         boolean checkdb=checkdb();
         // getReadableDatabase creates the helper's net_ri database first, so the databases
         // directory exists before the copy writes into it. Any IOException from the copy is
         // caught and dropped.
         if(!checkdb){
             this.getReadableDatabase();
             try{
                 copydatabase();
             }catch (IOException ioe){}
         }
    }

    public void open(){
        mydb = SQLiteDatabase.openDatabase(path+name,null,SQLiteDatabase.OPEN_READWRITE);
    }
    @Override
    public  void close(){
        // mydb and the helper's own database are closed, so open() must have run first.
        mydb.close();
        super.close();
    }
    /**
     * Returns true only if net_ri.db exists and opens as SQLite. openDatabase throws SQLException
     * when it cannot, which leaves checkdb null.
     */
    public boolean checkdb(){
        SQLiteDatabase checkdb=null;
        try{
            checkdb = SQLiteDatabase.openDatabase(path+name,null,SQLiteDatabase.OPEN_READONLY);
        }catch (SQLException sqle){
        }
        if(checkdb!=null) checkdb.close();
        return checkdb!=null?true:false;
    }
    public void copydatabase() throws IOException{
         OutputStream myOutPut=new FileOutputStream(path+name);
          byte[] buffer=new byte[1024];
          int length;
         InputStream myInput=mycontext.getAssets().open("net_ri.db");
         // Copies in 1024-byte chunks until read stops returning data, so a 2500-byte asset is
         // written as 1024, 1024 and 452 bytes.
         while ((length=myInput.read(buffer))>0){
             myOutPut.write(buffer, 0, length);
         }
         myInput.close();
         myOutPut.flush();
         myOutPut.close();
    }
    //Select What Favorate Select
    public String DisplayFav(int row, int fild) {
        // Runs the query again on every call. row is 0-based among the rows with fav='1' and must
        // be below countFav(). fild is a column index in the table's column order.
        String query="SELECT * FROM net WHERE fav='1'";
        Cursor cu=mydb.rawQuery(query, null);
        cu.moveToPosition(row);
        String content1 = cu.getString(fild);
        cu.close();
        return content1;
    }
	//Count Category
    public int countCat(String cat) {
    	Cursor mCount = mydb.rawQuery("select count(*) from net where cat=?", new String[]{String.valueOf(cat)});
    	mCount.moveToFirst();
         lastCount= mCount.getInt(0);
         mCount.close();
         return lastCount;
    }

	//One row of a category
    public String DisplayNet(int row, int fild,String cat) {
    	// Works like DisplayFav but filters by cat, so row must be below countCat(cat).
    	String query="SELECT * FROM net where cat=?";
    	Cursor cu=mydb.rawQuery(query, new String[]{String.valueOf(cat)});
    	cu.moveToPosition(row);
    	String content1 = cu.getString(fild);
    	cu.close();
    	return content1;
    	}
    
	//Once ID
    public String DisplayNetId(int fild,String id) {
    	// Reads column fild of the first row with this id, so a row with that id must exist.
    	String query="SELECT * FROM net where id=?";
    	Cursor cu=mydb.rawQuery(query, new String[]{String.valueOf(id)});
    	cu.moveToPosition(0);
    	String content1 = cu.getString(fild);
    	cu.close();
    	return content1;
    	}
	//Count Favorate
	public int countFav() {
		Cursor mCount = mydb.rawQuery("select count(*) from net where fav='1'", null);
		mCount.moveToFirst();
		lastCount= mCount.getInt(0);
		mCount.close();
		return lastCount;
	}
	//Update Favorate
	public void updateFav(String code,String id) {
		// Both values are bound as text. DisplayFav and countFav select fav='1', so a code of 1
		// marks the row and any other value clears it.
		mydb.execSQL("UPDATE net SET fav=? where id=?", new Object[]{String.valueOf(code), String.valueOf(id)});
	}
}
