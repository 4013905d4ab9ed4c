/*
 * Keeps the shopping cart in a local SQLite table, one row per product variant, and answers the
 * count and lookup queries built on it. Every method opens the database through the helper, runs
 * one query or write, and closes it again. The handle lives in a static field, so all instances
 * share whichever connection was opened last. The variant id column is unique, so the existence
 * check and the count update let a caller choose between adding a row and changing its count.
 * getCartList turns the rows back into Product objects carrying one Variants each.
 */
package com.brinotor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.Variants;

import java.util.ArrayList;

import org.json.JSONArray;

public class CartListDataBase {
    public static final String CART_DATABASE="CartDataBase";
    public static final String CART_LIST_TABLE="Carttable";
    /**
     * Raising this makes existing installs run onUpgrade on their next open.
     */
    private static int DATABASE_VERSION = 2;
    public static final String ID="_id";
    public static final String VARIENT_NAME="varient_name";
    public static final String VARIENT_PRICE="varient_price";
    public static final String VARIENT_COUNT="varient_count";  /*This variable stores information about variants  count which is use to add that selected variants. */
    public static final String PRODUCT_ID="product_id";
    public static final String PRODUCT_NAME="product_name";
    public static final String VARIENT_ID="varient_id";
    public static final String VARIENT_QUANTITY="varient_quantity";
    public static final String JSON_PARAM="json_param";
    public static final String USERID="userid";
    public static final String BRANCH_ID="branch_id";
    public static final String RESTAURENT_ID="restaurent_id";
    public static final String VARIENT_TYPE="varient_type";


    private Context context;

    private DataBase databasehelper;
    /**
     * Static, so it is shared across every instance of this class.
     */
    private static SQLiteDatabase db;

    public CartListDataBase(Context ctx)
    {
        context=ctx;
        databasehelper=new DataBase(context);
    }

    /**
     * Must run before any use of db, and each method pairs it with CloseDataBase.
     */
    public void OpenDataBase(){
        db=databasehelper.getWritableDatabase();
    }

    public void insertProduct(Product products,Variants variants,String restid,String branchid,String userid)
    {
        // An empty JSONArray serialises as "[]", which is what the JSON column always receives
        // here.
        JSONArray array = new JSONArray();
        OpenDataBase();
        ContentValues values=new ContentValues();
        values.put(PRODUCT_ID, products.getProductId());
        values.put(USERID, userid);
        values.put(VARIENT_ID, variants.getVarientid());
        values.put(VARIENT_QUANTITY, variants.getVarquantity());
        values.put(JSON_PARAM, array.toString());
        values.put(VARIENT_NAME, variants.getVariantname());
        values.put(VARIENT_PRICE, variants.getVarprice());
        values.put(PRODUCT_NAME, products.getProductName());
        values.put(RESTAURENT_ID, restid);
        values.put(BRANCH_ID, branchid);
        values.put(VARIENT_COUNT, variants.getVarientCount());
        values.put(VARIENT_TYPE, products.getItem_type());
        // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so
        // inserting a variant id already in the table leaves the old row and goes unreported.
        db.insert(CART_LIST_TABLE, null, values);
        CloseDataBase();

    }
    /**
     * True when a row matches both the product id and the variant id.
     */
    public boolean CheckIsDataAlreadyInDBorNot(String productid,String varientid) {

        OpenDataBase();
        String Query= "Select * from " + CART_LIST_TABLE + " where " + PRODUCT_ID + " = ? And "+VARIENT_ID+" = ?";

        Cursor cur= db.rawQuery(Query, new String[]{String.valueOf(productid), String.valueOf(varientid)});
        if(cur.getCount() <= 0){
            cur.close();
            CloseDataBase();
            return false;
        }
        else {
            cur.close();
            CloseDataBase();
            return true;
        }

    }

    /**
     * Because variant ids are unique, at most one row adds to the sum; e.g. with product P holding
     * variant A at count 2 and B at count 3, asking for B gives 3, and an absent variant gives 0.
     */
    public int getIndividualProductVarientCount(String productid,String varient_id) {


        int count=0;

        try{

            OpenDataBase();
            String Query= "Select * from " + CART_LIST_TABLE + " where " + PRODUCT_ID + " = ?";
            Cursor cur= db.rawQuery(Query, new String[]{String.valueOf(productid)});
            if(cur != null && cur.moveToFirst())
            {

                do{

                    String idStr=cur.getString(cur.getColumnIndex(VARIENT_ID));

                    if (idStr.equals(varient_id)){

                        count=count+Integer.parseInt(cur.getString(cur.getColumnIndex(VARIENT_COUNT)));
                    }

                }while(cur.moveToNext());
            }
            cur.close();
            CloseDataBase();

        }
        catch (Exception e)
        {
            // On an exception the count summed so far is returned.
            e.printStackTrace();
        }

        return  count;

    }


    /**
     * Counts rows, meaning distinct variants of the product, not their quantities; with A at 2 and
     * B at 3 this gives 2.
     */
    public int getProductCount(String productid) {

        OpenDataBase();
        String Query= "Select * from " + CART_LIST_TABLE + " where " + PRODUCT_ID + " = ?";

        Cursor cur= db.rawQuery(Query, new String[]{String.valueOf(productid)});

        if(cur != null && cur.getCount()>0 ){

                int count=cur.getCount();
                cur.close();
                CloseDataBase();
                return count ;
        }
        else {
            cur.close();
            CloseDataBase();
            return 0;
        }

    }


    /**
     * The position in the product's variants of the first one with a count in the cart, or 0 when
     * none has; e.g. with only the second variant in the cart, 1.
     */
    public int getCartVarientPosition(Product product) {
        for (int i = 0; i < product.getVariants().size(); i++) {
            // Each call opens and closes the database, so this runs one query per variant.
            if (getIndividualProductVarientCount(product.getProductId(), product.getVariants().get(i).getVarientid()) > 0) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Sums the counts over all of the product's variant rows; with A at 2 and B at 3 this gives 5.
     */
    public int getProductVarientsCount(String productid) {

        int count=0;

        try{

            OpenDataBase();
            String Query= "Select * from " + CART_LIST_TABLE + " where " + PRODUCT_ID + " = ?";
            Cursor cur= db.rawQuery(Query, new String[]{String.valueOf(productid)});
            if(cur != null && cur.moveToFirst())
            {

                do{
                    count=count+Integer.parseInt(cur.getString(cur.getColumnIndex(VARIENT_COUNT)));
                }while(cur.moveToNext());
            }
            cur.close();
            CloseDataBase();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return count ;
    }


    public String getCurrentCartBranchId()
    {
        String branchId="";
        OpenDataBase();
        Cursor cur = db.query(CART_LIST_TABLE, null, null, null, null, null, null);
        if(cur != null && cur.moveToFirst())
        {
            do{
                // first non-empty branch id in the cart wins

                branchId=cur.getString(cur.getColumnIndex(BRANCH_ID));

            }while(TextUtils.isEmpty(branchId) && cur.moveToNext());
        }
        cur.close();
        CloseDataBase();
        // "0" is returned when the cart is empty or every row's branch id is null or empty.
        return TextUtils.isEmpty(branchId) ?"0":branchId;
    }



    /**
     * Only the count column of the row matching both ids changes; if no row matches, nothing is
     * written.
     */
    public void updateProductCount(Product products,Variants variants) {

        OpenDataBase();

        ContentValues values=new ContentValues();
        values.put(VARIENT_COUNT, variants.getVarientCount());

        db.update(CART_LIST_TABLE, values, PRODUCT_ID + "=? AND "+VARIENT_ID+"=?",
                new String[]{String.valueOf(products.getProductId()), String.valueOf(variants.getVarientid())});

        CloseDataBase();
    }



    /**
     * Calling this before any OpenDataBase throws NullPointerException, since db is still null.
     */
    public void CloseDataBase() {
        db.close();
    }

    /**
     * Number of rows, that is distinct variants in the cart, not the total quantity.
     */
    public int getCartCount(){

        int count=0;
        OpenDataBase();
        Cursor cur = db.query(CART_LIST_TABLE, null, null, null, null, null, null);
        if(cur != null){
                count=cur.getCount();
            }
        cur.close();
        CloseDataBase();
        return count;
    }


    /**
     * The passed list is cleared and refilled in place and the same list is returned.
     */
    public ArrayList<Product> getCartList(ArrayList<Product> cartArrayList)
    {
        cartArrayList.clear();

        OpenDataBase();
        Cursor cur = db.query(CART_LIST_TABLE, null, null, null, null, null, null);

        if(cur != null && cur.moveToFirst())
        {
            // Each row becomes its own Product with a single variant, so two variants of one
            // product appear as two entries.
            do{
                //getting item from cart
                Product items=new Product();
                items.setProductId(cur.getString(cur.getColumnIndex(PRODUCT_ID)));
                items.setProductName(cur.getString(cur.getColumnIndex(PRODUCT_NAME)));
                items.setItem_type(cur.getInt(cur.getColumnIndex(VARIENT_TYPE)));
                Variants variants=new Variants();
                variants.setVariantname(cur.getString(cur.getColumnIndex(VARIENT_NAME)));
                variants.setVarientid(cur.getString(cur.getColumnIndex(VARIENT_ID)));
                variants.setVarprice(cur.getString(cur.getColumnIndex(VARIENT_PRICE)));
                variants.setVarquantity(cur.getString(cur.getColumnIndex(VARIENT_QUANTITY)));
                variants.setVarientCount(cur.getInt(cur.getColumnIndex(VARIENT_COUNT)));
                ArrayList<Variants> varientsArrayList = new ArrayList<>();
                varientsArrayList.add(variants);
                items.setVariants(varientsArrayList);
                cartArrayList.add(items);


            }while(cur.moveToNext());
        }
        cur.close();
        CloseDataBase();
        return  cartArrayList;

    }

    /**
     * Removes one variant's row and leaves the product's other variants.
     */
    public  void deleteProductFromTable( String productId,String varientId ) {

        OpenDataBase();
        db.execSQL("delete from " + CART_LIST_TABLE + " where "+PRODUCT_ID + "=? AND "+VARIENT_ID+"=?",
                new Object[]{String.valueOf(productId), String.valueOf(varientId)});
        CloseDataBase();
    }

    /**
     * Empties the cart but keeps the table.
     */
    public  void deleteTable( ) {

        OpenDataBase();
        db.execSQL("delete from " + CART_LIST_TABLE);
        CloseDataBase();
    }


    /**
     * The variant id is unique across the whole table, not per product, so one variant id cannot
     * appear under two products.
     */
    private static String create_table="create table "+CART_LIST_TABLE+"("+ID+" integer primary key autoincrement,"
            +PRODUCT_ID+" Text not null,"+USERID+ " Text,"+VARIENT_ID+" Text "+ " not null unique,"+VARIENT_QUANTITY+" Text,"+JSON_PARAM+" Text,"
            +VARIENT_NAME+" Text,"+VARIENT_COUNT+" integer,"+VARIENT_PRICE+" Text,"+PRODUCT_NAME+" Text,"
            +BRANCH_ID+" Text,"+RESTAURENT_ID+" integer,"+VARIENT_TYPE+" integer"+");";



    /**
     * The database file is named with the table-name constant.
     */
    static class DataBase extends SQLiteOpenHelper
    {
        public DataBase(Context context) {
            super(context, CART_LIST_TABLE, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet.
            db.execSQL(create_table);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

            // arg1 is not checked, so every upgrade runs both ALTER statements; neither column is
            // read or written elsewhere in this class.
            db.execSQL("ALTER TABLE "+CART_LIST_TABLE+" ADD iscodeapply integer");
            db.execSQL("ALTER TABLE "+CART_LIST_TABLE+" ADD isperoff integer");
        }


    }
}
