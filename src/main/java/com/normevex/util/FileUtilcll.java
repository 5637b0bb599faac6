package com.normevex.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normevex.db.LocalDatabase;
import com.normevex.db.table.AreaPlaceTable;
import com.normevex.db.table.DeviceMapping;
import com.normevex.ui.bean.DeviceCategoryBean;
import com.normevex.ui.bean.OptionPickerBean;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's text resources and the lookup data shipped in assets.
 * <p>
 * assets/place.json lists provinces with their cities and districts:
 * {@code [{"name": province, "city": [{"name": city, "area": [district, ...]}, ...]}, ...]}.
 * <p>
 * assets/device_category.json lists the device categories the app knows with their types, in the
 * shape of {@link DeviceCategoryBean}:
 * {@code [{"category": "AC", "category_name": ..., "types": [{"code": "AC001", "type": "001", "type_name": ...}]}]}.
 */
public class FileUtilcll {

    private static final String PLACE_JSON = "place.json";
    private static final String DEVICE_CATEGORY_JSON = "device_category.json";

    private static Logger logger = Logger.getLogger(FileUtilcll.class);

    /**
     * Text of a raw resource (UTF-8). With newLine the lines are joined by '\n'; without it they
     * are put together as they are (texts that mark their line breaks as a literal "\n").
     */
    public static String readFileFromRaw(Context context, int resId, boolean newLine) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(resId), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The separator goes before every line but the first, so no trailing '\n' is
                // added.
                if (newLine && sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        } catch (IOException e) {
            // On a read failure the text read so far is returned, which may be empty.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Province, city and district lists for the three-level picker, index-aligned as
     * OptionPickerBean requires.
     */
    public static OptionPickerBean readCityFromAssets(Context context) {
        OptionPickerBean bean = new OptionPickerBean();
        bean.provinces = new ArrayList<>();
        bean.citys = new ArrayList<>();
        bean.districts = new ArrayList<>();
        // The three lists grow together with one entry per province, so index i of each list
        // belongs to the same province. In the same way, each city lines up with its district
        // list.
        for (Province province : readPlaces(context)) {
            List<String> cities = new ArrayList<>();
            List<List<String>> districts = new ArrayList<>();
            for (City city : province.city) {
                cities.add(city.name);
                districts.add(new ArrayList<>(city.area));
            }
            bean.provinces.add(province.name);
            bean.citys.add(cities);
            bean.districts.add(districts);
        }
        return bean;
    }

    /**
     * Fills AreaPlaceTable with one row per district of assets/place.json. The table is a
     * read-only lookup, so it is filled only while it is empty (at first start, and after a schema
     * update has recreated it).
     */
    public static void readPlaceJsonFromAssets(Context context) {
        // Checking for any single row keeps the fill from running twice, which would duplicate
        // every row.
        if (new Select().from(AreaPlaceTable.class).querySingle() != null) {
            return;
        }
        List<AreaPlaceTable> rows = new ArrayList<>();
        for (Province province : readPlaces(context)) {
            for (City city : province.city) {
                for (String area : city.area) {
                    AreaPlaceTable row = new AreaPlaceTable();
                    row.place = province.name;
                    row.city = city.name;
                    row.area = area;
                    rows.add(row);
                }
            }
        }
        // All rows are saved in one transaction instead of a commit per row.
        saveAll(rows);
        logger.d("place table filled, rows:%d", rows.size());
    }

    /**
     * Fills DeviceMapping with one row per device type of assets/device_category.json (code, its
     * category and type parts, and their names), only while the table is empty, like the places.
     */
    public static void readDeviceCategoryJsonFromAssets(Context context) {
        if (new Select().from(DeviceMapping.class).querySingle() != null) {
            return;
        }
        List<DeviceCategoryBean> categories = new Gson().fromJson(readAsset(context, DEVICE_CATEGORY_JSON),
                new TypeToken<List<DeviceCategoryBean>>() {
                }.getType());
        List<DeviceMapping> rows = new ArrayList<>();
        for (DeviceCategoryBean category : categories) {
            for (DeviceCategoryBean.DeviceTypeBean type : category.types) {
                DeviceMapping row = new DeviceMapping();
                // code is the full type code, and category and type are its two parts ("AC001",
                // "AC", "001"), all as the asset lists them.
                row.code = type.code;
                row.category = category.category;
                row.category_detail = category.category_name;
                row.type = type.type;
                row.type_detail = type.type_name;
                row.remarks = type.remarks;
                rows.add(row);
            }
        }
        saveAll(rows);
        logger.d("device mapping table filled, rows:%d", rows.size());
    }

    /**
     * Saves the models in one transaction of the local database.
     */
    private static <T extends BaseModel> void saveAll(List<T> models) {
        // executeTransaction runs on the calling thread, so the caller waits until every row is
        // saved.
        FlowManager.getDatabase(LocalDatabase.class)
                .executeTransaction(new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<T>() {
                    @Override
                    public void processModel(T model, DatabaseWrapper wrapper) {
                        // Saving through the transaction's wrapper puts each save inside that one
                        // transaction.
                        model.save(wrapper);
                    }
                }).addAll(models).build());
    }

    private static List<Province> readPlaces(Context context) {
        return new Gson().fromJson(readAsset(context, PLACE_JSON), new TypeToken<List<Province>>() {
        }.getType());
    }

    /**
     * Whole text of an asset file (UTF-8). The assets ship with the app, so failing to read one
     * is a build fault and is thrown.
     */
    private static String readAsset(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        try (InputStream in = context.getAssets().open(name);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            // Reads in chunks rather than by line, so the asset's own line breaks are kept.
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read asset " + name, e);
        }
        return sb.toString();
    }

    /**
     * A province of assets/place.json.
     */
    private static class Province {
        String name;
        /**
         * Gson fills these fields by matching their names to the JSON keys "name", "city" and
         * "area". Renaming a field leaves it null.
         */
        List<City> city;
    }

    /**
     * A city of assets/place.json with its districts.
     */
    private static class City {
        String name;
        List<String> area;
    }
}
