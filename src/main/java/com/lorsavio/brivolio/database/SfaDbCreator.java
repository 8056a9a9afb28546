/*
 * Builds and migrates the app's SQLite schema: onCreate creates every table in its latest layout
 * in one pass, and onUpgrade brings an older database forward through a chain of independent
 * blocks, each gated on oldVersion being below a threshold and tested in ascending order. The
 * private create helpers are shared by both paths, so a table that an upgrade drops and rebuilds
 * gets the same layout as on a fresh install. Some later blocks drop tables that earlier blocks
 * altered, and that order keeps the ALTER statements from adding columns that already exist.
 */
package com.lorsavio.brivolio.database;

import android.database.sqlite.SQLiteDatabase;

import db.migration.DatabaseMigration;

import com.lorsavio.utils.DebugLog;

public class SfaDbCreator implements DatabaseMigration {
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each column that onUpgrade adds with ALTER also appears in these create statements, so a
        // new database starts with the same store_info, visit_record and order table columns that
        // an upgrade adds to an old one.
        DebugLog.debug("Database", "SfaDbCreator onCreate");
        createStore(db);

        createWanggStoreProperty(db);
        createVenderInfo(db);
        //提交订单表
        createCurrorderProductinfo(db);

        //门店拜访记录表
        createStoreVisitRecord(db);

        // Each composite key lets an item_code appear once per type (or per type_code in the
        // second table), so inserting the same pair twice conflicts instead of adding a duplicate
        // row.
        db.execSQL("CREATE TABLE bj_gold_product(item_code text,type text,type_code text,customer_id text,primary key(type,item_code))");//创建金牌商品表
        db.execSQL("CREATE TABLE code_distribution(item_code text,type_code text,primary key(type_code,item_code))");//门店编码分配情况表

        //cachingdata_orderinfo
        createCachingdataOrderinfo(db);//缓存订单信息

        //获取分配情况order map记录表
        createCurrOrderProductinfoAllocate(db);

        //门店价格集mapping表
        createStorePricesetMappinginfo(db);

        createDistributorInfo(db);
    }

    /**
     * Defines distributor_info with exactly the same column list as store_info, including the
     * defaults on status, isVisitStore and isreport; guid is the primary key. No code here copies
     * a column change from one of these two tables to the other.
     */
    private void createDistributorInfo(SQLiteDatabase db) {
        String createTableSql = "CREATE TABLE distributor_info(" +
                "guid text primary key," +
                "code text," +
                "name text," +
                "property_guid text," +
                "address text," +
                "image text," +
                "lon text," +
                "lat text," +
                "dept_guid text," +
                "dsr_guid text," +
                "agency_guid text," +
                "remark text," +
                "channel_guid text," +
                "master text," +
                "contact text," +
                "province text," +
                "city text," +
                "county text," +
                "price_set_guid text," +
                "visit_time text," +
                "isvisit integer," +
                "modify_flag text," +
                "price_set_no text," +
                "parent_pricesetno text," +
                "status text default '0'," +
                "customer_guid text," +
                "isVisitStore integer default 0,"+
                "sale text,"+
                "tax_rate text,"+
                "isreport integer default 0,"+
                "data_time text,"+
                "client_category text," +
                "store_type_name text,"+
                "tenant_id text," +
                "creator_id text"+
                ",geohash text"+
                ",region_guid text"+
                ",store_type text"+
                ",prop_str_1 text"+
                ",store_label text"+
                ",prop_str_2 text"+
                ",visit_sort integer"+
                ",prop_str_3 text"+
                ",prop_str_4 text"+
                ",agency_name text"+
                ",line_guid text"+
                ",line_name text"+
                ",create_name text"+
                ",store_level text"+
                ")";
        db.execSQL(createTableSql);
    }

    /**
     * The key spans store_guid, visti_date, association, visit_type and association_empid, so one
     * store on one date can hold a row for each association, visit type and employee.
     * association_empid defaults to '' rather than NULL, so rows inserted without it still collide
     * on the key instead of each NULL counting as distinct.
     */
    private void createStoreVisitRecord(SQLiteDatabase db) {
        String createTableSql4 = "CREATE TABLE visit_record(store_guid text," +
                "visti_date text," +
                "state integer," +
                "visit_timemills integer," +
                "association integer," +
                "visit_type integer default 0," +
                "association_empid text default ''," +
                "primary key(store_guid,visti_date,association,visit_type,association_empid))";
        db.execSQL(createTableSql4);
    }

    /**
     * The key includes istemp, so (S1, G1, W1, P1, 0) and (S1, G1, W1, P1, 1) are two separate
     * rows, while inserting (S1, G1, W1, P1, 0) twice conflicts. istemp is 0 when an insert leaves
     * it out.
     */
    private void createCurrorderProductinfo(SQLiteDatabase db) {
        String createTableSql2 = "CREATE TABLE currorder_productinfo (storeid text," +
                "sku_guid text," +
                "sku_code," +
                "warehousecode text," +
                "pack_content text," +
                "warehousename text," +
                "warehouse_guid text," +
                "count text," +
                "price text," +
                "stock text," +
                "item_uom text," +
                "total_amount text," +
                "diff_amount text," +
                "sku_name text," +
                "tax_rate text," +
                "tax_amount text," +
                "remark text," +
                "big text," +
                "small text," +
                "pack_quantity text," +
                "single_price text," +
                "promotionid text," +
                "datatime integer," +
                "pack_uom text," +
                "comboset text," +
                "preprice text," +
                "boxprice text,"+
                "preboxprice text," +
                "istemp integer default 0," +
                "primary key (storeid,sku_guid,warehouse_guid,promotionid,istemp));";
        db.execSQL(createTableSql2);
    }

    /**
     * No onUpgrade block creates vender_info, so this class adds it only to databases built
     * through onCreate.
     */
    private void createVenderInfo(SQLiteDatabase db) {
        String createTableSql1 = "CREATE TABLE vender_info(" +
                "guid text primary key," +
                "code text," +
                "name text," +
                "simple_name text," +
                "comments text," +
                "status text," +
                "modify_flag integer)";
        db.execSQL(createTableSql1);
    }

    /**
     * Like vender_info, wangg_store_property is created only here and never by an upgrade block.
     */
    private void createWanggStoreProperty(SQLiteDatabase db) {
        String createTableSql = "CREATE TABLE wangg_store_property(" +
                "guid text primary key," +
                "code text," +
                "name text," +
                "minTime text," +
                "client_category text," +
                "maxTime," +
                "remark text," +
                "modify_flag integer)";
        db.execSQL(createTableSql);
    }

    /**
     * The upgrade blocks add client_category, store_type_name and the columns from creator_id to
     * store_level with ALTER, so a column appended here also needs a matching onUpgrade block to
     * reach existing databases.
     */
    private void createStore(SQLiteDatabase db) {
        String createTableSql = "CREATE TABLE store_info(" +
                "guid text primary key," + //0
                "code text," + //1
                "name text," + //2
                "property_guid text," + //3
                "address text," + //4
                "image text," + //5
                "lon text," + //6
                "lat text," + //7
                "dept_guid text," + //8
                "dsr_guid text," + //9
                "agency_guid text," + //10
                "remark text," + //11
                "channel_guid text," + //12
                "master text," + //13
                "contact text," + //14
                "province text," + //15
                "city text," + //16
                "county text," + //17
                "price_set_guid text," + //18
                "visit_time text," + //19
                "isvisit integer," + //20
                "modify_flag text," + //21
                "price_set_no text," + //22
                "parent_pricesetno text," + //23
                "status text default '0'," + //24
                "customer_guid text," + //25
                "isVisitStore integer default 0,"+ //26
                "sale text,"+ //27
                "tax_rate text,"+ //28
                "isreport integer default 0,"+ //29
                "data_time text,"+ //30
                "client_category text,"+ //31
                "store_type_name text,"+
                "tenant_id text,"+
                "creator_id text"+
                ",geohash text"+
                ",region_guid text"+
                ",store_type text"+
                ",prop_str_1 text"+
                ",store_label text"+
                ",prop_str_2 text"+
                ",visit_sort integer"+
                ",prop_str_3 text"+
                ",prop_str_4 text"+
                ",agency_name text"+
                ",line_guid text"+
                ",line_name text"+
                ",create_name text"+
                ",store_level text"+
                ")";
        db.execSQL(createTableSql);
    }

    /**
     * storeid is the primary key, so the cache holds at most one order summary per store; the
     * block below 43 in onUpgrade reuses this helper.
     */
    private void createCachingdataOrderinfo(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cachingdata_orderinfo(storeid text primary key,storename text,amount integer,time integer,in_store text)");
    }

    /**
     * Same columns as currorder_productinfo up to comboset, but without preprice, boxprice,
     * preboxprice and istemp, so its key allows only one row per store, SKU, warehouse and
     * promotion.
     */
    private void createCurrOrderProductinfoAllocate(SQLiteDatabase db) {
        String createTableSql = "CREATE TABLE currorder_productinfo_allocate (storeid text," +
                "sku_guid text," +
                "sku_code," +
                "warehousecode text," +
                "pack_content text," +
                "warehousename text," +
                "warehouse_guid text," +
                "count text," +
                "price text," +
                "stock text," +
                "item_uom text," +
                "total_amount text," +
                "diff_amount text," +
                "sku_name text," +
                "tax_rate text," +
                "tax_amount text," +
                "remark text," +
                "big text," +
                "small text," +
                "pack_quantity text," +
                "single_price text," +
                "promotionid text," +
                "datatime integer," +
                "pack_uom text," +
                "comboset text," +
                "primary key (storeid,sku_guid,warehouse_guid,promotionid));";
        db.execSQL(createTableSql);
    }

    /**
     * No primary key or unique constraint, so each insert adds a row even when the same storeid is
     * already present.
     */
    private void createStorePricesetMappinginfo(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE store_priceset_mappinginfo(storeid text,storename text,price_set_no text,parent_pricesetno text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only oldVersion decides which blocks run, and each if is tested on its own, so a
        // database at version 5 runs every block from the one below 6 through the one below 73,
        // skipping only the block limited to versions 9 to 18.
        DebugLog.debug("Database", "SfaDbCreator onUpgrade");
        if(oldVersion<6){
            String addFieldSql = "alter table store_info add client_category text";
            db.execSQL(addFieldSql);
            String addFieldSql2 = "alter table store_info add store_type_name text";
            db.execSQL(addFieldSql2);
        }

        if(oldVersion<7) {
            String addFieldSql = "alter table store_info add creator_id text";
            db.execSQL(addFieldSql);
        }

        // Rebuilds currorder_productinfo with pack_uom already in its column list, discarding its
        // rows. For oldVersion 8 this block runs and the pack_uom ALTER further down is skipped;
        // for oldVersion 12 this block is skipped and that ALTER adds the column. Running both
        // would add pack_uom twice and fail.
        if(oldVersion<9) {
            db.execSQL("drop table currorder_productinfo");
            //将新增到提交订单表中的字段直接进到创建的表中
            db.execSQL("CREATE TABLE currorder_productinfo (storeid text,sku_guid text,sku_code,warehousecode text,pack_content text,warehousename text,warehouse_guid text,count text,price text,stock text,item_uom text,total_amount text,diff_amount text,sku_name text,tax_rate text,tax_amount text,remark text,big text,small text,pack_quantity text,single_price text,promotionid text,datatime integer,pack_uom text,primary key (storeid,sku_guid,warehouse_guid,promotionid));");
        }

        if(oldVersion<10) {
            String addFieldSql = "alter table store_info add geohash text";
            db.execSQL(addFieldSql);
        }

        if(oldVersion<13) {
            String addFieldSql = "alter table store_info add region_guid text";
            db.execSQL(addFieldSql);
        }

        // This column is added to the old visit_record table, which the blocks below 61, 69 and 71
        // later drop and rebuild.
        if(oldVersion<14) {
            String addFieldSql = "alter table visit_record add visit_timemills integer";
            db.execSQL(addFieldSql);
        }

        // The lower bound of 9 keeps this from running after the block below 9 has already created
        // pack_uom.
        if(oldVersion>=9 && oldVersion<19){
            String addFieldSql = "alter table currorder_productinfo add pack_uom text";
            db.execSQL(addFieldSql);
        }
        if(oldVersion<23){
            String addFieldSql = "alter table store_info add store_type text";
            db.execSQL(addFieldSql);
        }

        if (oldVersion < 27) {
            db.execSQL("alter table store_info add prop_str_1 text");
            db.execSQL("alter table store_info add store_label text");
        }
        if (oldVersion < 33) {
            db.execSQL("alter table store_info add prop_str_2 text");
        }
        if (oldVersion < 34) {
            db.execSQL("alter table store_info add visit_sort integer");
        }

        if (oldVersion < 37) {
            db.execSQL("alter table store_info add prop_str_3 text");
            db.execSQL("alter table store_info add prop_str_4 text");
        }
        // Reusing the onCreate helper gives upgraded and new databases the same
        // cachingdata_orderinfo layout; the blocks below 51 and 57 do the same for their tables.
        if (oldVersion < 43) {
            createCachingdataOrderinfo(db);
        }
        // This ALTER, and the ones below 53 and 64, run on the old currorder_productinfo before
        // the block below 72 replaces that table.
        if(oldVersion<48) {
            String addFieldSql = "alter table currorder_productinfo add comboset text";
            db.execSQL(addFieldSql);
        }
        if (oldVersion < 51) {
            createCurrOrderProductinfoAllocate(db);
        }
        if (oldVersion < 53) {
            String addFieldSql = "alter table currorder_productinfo add preprice text";
            db.execSQL(addFieldSql);
        }
        if (oldVersion < 57) {
            createStorePricesetMappinginfo(db);
        }

        // Rebuilds visit_record with a key of store_guid, visti_date and association, losing its
        // rows. For any oldVersion below 61, the blocks below 69 and 71 rebuild it twice more, so
        // the createStoreVisitRecord layout is what remains.
        if (oldVersion < 61) {
            db.execSQL("drop table visit_record");
            db.execSQL("CREATE TABLE visit_record(store_guid text,visti_date text,state integer,visit_timemills integer,association integer,primary key(store_guid,visti_date,association))");
        }

        // cachedata_version_latest, cachedata_version_local and dbeditor_datainfo are never
        // created by this class, so they must already exist when this block runs, or execSQL
        // throws. The code is passed as a bind argument rather than spliced into the SQL.
        if (oldVersion < 64) {
            //清理商品缓存及sku_info表
            db.execSQL("delete from cachedata_version_latest where code = ?", new Object[]{"get_sku_info_inc" });
            db.execSQL("delete from cachedata_version_local where code = ?" ,new Object[]{"get_sku_info_inc"});
            db.execSQL("delete from dbeditor_datainfo where id = ?", new Object[]{"get_sku_info_inc" });
            // The if exists clause lets this succeed whether or not sku_info is present.
            String sql = "drop table if exists sku_info";
            db.execSQL(sql);
            String addField1 = "alter table currorder_productinfo add boxprice text";
            db.execSQL(addField1);
            String addField2 = "alter table currorder_productinfo add preboxprice text";
            db.execSQL(addField2);
        }

        // The blocks below 65, 66, 67, 68 and 70 all delete the same get_sfa_store rows. A delete
        // that matches nothing has no effect, so for oldVersion 64 all five pairs run and only the
        // first pair can remove rows.
        if (oldVersion < 65) {
            db.execSQL("delete from cachedata_version_latest where code = ?", new Object[]{"get_sfa_store" });
            db.execSQL("delete from cachedata_version_local where code = ?" ,new Object[]{"get_sfa_store"});
            String addField2 = "alter table store_info add agency_name text";
            db.execSQL(addField2);
        }
        if (oldVersion < 66) {
            db.execSQL("delete from cachedata_version_latest where code = ?", new Object[]{"get_sfa_store" });
            db.execSQL("delete from cachedata_version_local where code = ?" ,new Object[]{"get_sfa_store"});
            String addField2 = "alter table store_info add line_guid text";
            db.execSQL(addField2);
            String addField3 = "alter table store_info add line_name text";
            db.execSQL(addField3);
        }
        if (oldVersion < 67) {
            db.execSQL("delete from cachedata_version_latest where code = ?", new Object[]{"get_sfa_store" });
            db.execSQL("delete from cachedata_version_local where code = ?" ,new Object[]{"get_sfa_store"});
            String addField2 = "alter table store_info add create_name text";
            db.execSQL(addField2);
        }
        if (oldVersion < 68) {
            db.execSQL("delete from cachedata_version_latest where code = ?", new Object[]{"get_sfa_store" });
            db.execSQL("delete from cachedata_version_local where code = ?" ,new Object[]{"get_sfa_store"});
            String addField2 = "alter table store_info add store_level text";
            db.execSQL(addField2);
        }
        // Rebuilds visit_record again with visit_type added to the key and defaulting to 0; for
        // oldVersion 61 to 68 this is the first rebuild to run.
        if (oldVersion < 69) {
            db.execSQL("drop table visit_record");
            db.execSQL("CREATE TABLE visit_record(store_guid text,visti_date text,state integer,visit_timemills integer,association integer,visit_type integer default 0,primary key(store_guid,visti_date,association,visit_type))");
        }
        if (oldVersion < 70) {
            db.execSQL("delete from cachedata_version_latest where code = ?", new Object[]{"get_sfa_store" });
            db.execSQL("delete from cachedata_version_local where code = ?" ,new Object[]{"get_sfa_store"});
        }
        // Drops visit_record and rebuilds it through the onCreate helper, which adds
        // association_empid to the key, so all visit rows are gone for any oldVersion below 71.
        if (oldVersion < 71) {
            db.execSQL("drop table visit_record");
            createStoreVisitRecord(db);
        }

        // The helper's table already has comboset, preprice, boxprice, preboxprice and istemp, so
        // this block must stay after the ALTER blocks below 48, 53 and 64. If it ran earlier,
        // those ALTERs would hit columns that already exist and fail.
        if (oldVersion < 72) {
            //清理掉 提交订单表
            db.execSQL("drop table currorder_productinfo");
            //将新增到提交订单表中的字段直接进到创建的表中
            createCurrorderProductinfo(db);
        }

        // As the last block, this runs after every store_info change and gets distributor_info's
        // full column set straight from the helper; databases already at 73 or above skip it.
        if (oldVersion < 73) {
            createDistributorInfo(db);
        }

    }
}
