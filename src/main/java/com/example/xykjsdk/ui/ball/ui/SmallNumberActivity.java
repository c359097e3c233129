/*
 * Lists the small accounts of the saved uid, lets the user create one, and enters the game with a
 * tapped one. smallNumbers and the adapter are filled together in loadSmallNumbers, so a row's
 * position indexes the same entry in the array. Entering reports login code 1, with that entry's
 * id and name, to the game callback and returns result 1000.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小号：列出登录账号的小号，创建小号，用点选的小号进入游戏（结果1000）
 */
public class SmallNumberActivity extends Activity {
    private ArrayAdapter<String> adapter;
    private JSONArray smallNumbers = new JSONArray();
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "xykjsdk_activity_small_number"));
        uid = PreferenceUtil.getString(this, "uid");

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(MResource.getIdByName(this, "id", "xykjsdk_small_number_listView"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> toGame(smallNumbers.optJSONObject(position)));
        findViewById(MResource.getIdByName(this, "id", "xykjsdk_small_number_create_account")).setOnClickListener(
                v -> HttpService.call(this, HttpService.url("xy.user.small.add", "uid", uid), answer -> loadSmallNumbers(), null));

        loadSmallNumbers();
    }

    private void loadSmallNumbers() {
        HttpService.call(this, HttpService.url("xy.user.small.list", "uid", uid), answer -> {
            // The array is replaced before the adapter is cleared. If an entry lacks name,
            // getString throws midway: the rows stop at that entry while smallNumbers already
            // holds the whole new list.
            smallNumbers = answer.getJSONArray("data");
            adapter.clear();
            for (int i = 0; i < smallNumbers.length(); i++) {
                adapter.add(smallNumbers.getJSONObject(i).getString("name"));
            }
        }, null);
    }

    private void toGame(JSONObject smallNumber) {
        XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_Login,
                smallNumber.optString("id"), smallNumber.optString("name"));
        setResult(1000);
        finish();
    }
}
