package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * User picker over the local users: the chosen one goes back as the "user" extra with RESULT_OK.
 */
public class UserListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<User> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitleText("操作员");
        users = daoSession.getUserDao().loadAll();
        List<String> rows = new ArrayList<>();
        for (User user : users) {
            rows.add(user.getUser_no() + "  " + user.getUser_name());
        }
        ListView listView = (ListView) findViewById(R.id.lv_data);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("user", users.get(position)));
        closeActivity();
    }
}
