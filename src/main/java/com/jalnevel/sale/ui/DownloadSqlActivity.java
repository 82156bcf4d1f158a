/*
 * Downloads files from the server and shows the available ones as a tree. onCreate builds a
 * Retrofit client whose callbacks run on the UI thread, then requests list.txt; DownloadCallback
 * handles that response. buildTree turns the FileBeans into three levels (first name, second name,
 * file) for FileTreeAdapter. downloadFile fetches one named file, with the result handled by
 * DownloadFileCallback and file picks reported through FileSelectListener.
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.adapter.FileTreeAdapter;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.app.FileFilters;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.FileBean;
import com.jalnevel.sale.util.FileDownloadService;
import com.jalnevel.sale.widget.tree.TreeItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class DownloadSqlActivity extends BaseActivity {

    private Retrofit retrofit;

    private ListView listView;
    FileTreeAdapter fileAdapter;
    int flag = 0;
    List<FileBean> files = new ArrayList<>();
    private List<TreeItem> treeItems = new ArrayList<>();

    Handler handler = new DownloadHandler(DownloadSqlActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitleText("对接文件下载");
        initList();
        String url = AppConfig.serverUrl;
        // The runOnUiThread executor lets the callbacks touch views and the dialog. Retrofit's
        // baseUrl rejects a URL whose path does not end in '/'.
        retrofit = new Retrofit.Builder().baseUrl(url).callbackExecutor(this::runOnUiThread).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build();
        downloadList();
    }

    private void initList() {
        // Taken from the "flag" intent extra, defaulting to 0.
        flag = getIntent().getIntExtra("flag", 0);
        listView = (ListView) findViewById(R.id.lv_data);
        fileAdapter = new FileTreeAdapter(listView, DownloadSqlActivity.this,
                treeItems, 0, R.drawable.ic_keyboard_arrow_down_black_24dp,
                R.drawable.ic_keyboard_arrow_right_black_24dp);
        listView.setAdapter(fileAdapter);
        fileAdapter.setOnFileSelectListener(new FileSelectListener(DownloadSqlActivity.this));
    }

    private void downloadList() {
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();

        FileDownloadService service = retrofit.create(FileDownloadService.class);
        String url = AppConfig.serverUrl + "weixin/download?softtype=2&filename=list.txt";
        service.downloadFile(url).enqueue(new DownloadCallback(DownloadSqlActivity.this));
    }

    void buildTree(List<FileBean> beans) {
        List<String> firstNames = new ArrayList<String>();
        // The first pass keeps each distinct first name once. Beans whose DLF2 equals excludedFlag
        // are skipped, and so are those whose first name differs from a filter other than "*".
        for (FileBean bean : beans) {
            if (!FileFilters.excludedFlag.equals(bean.getDLF2())) {
                //过滤条件
                if (FileFilters.firstNameFilter.equals("*") || FileFilters.firstNameFilter.equals(bean.getFirstName())) {
                    if (!firstNames.contains(bean.getFirstName())) {
                        firstNames.add(bean.getFirstName());
                    }

                }

            }
        }
        List<TreeItem> items = new ArrayList<>();
        for (String firstName : firstNames) {
            // Node ids chain parent to child: a bean with first "A", second "B" and name "x" gives
            // "A:" (parent "0"), "A:Bf" (parent "A:") and "x" (parent "A:Bf").
            items.add(new TreeItem(firstName + ":", "0", firstName, ""));
            List<String> names = new ArrayList<>();
            // This pass and the next do not check excludedFlag again, so an excluded bean still
            // appears when a kept bean shares its first name.
            for (FileBean bean : beans) {
                if (firstName.equals(bean.getFirstName())) {
                    if (!names.contains(bean.getSecondName())) {
                        names.add(bean.getSecondName());
                        items.add(new TreeItem(firstName + ":" + bean.getSecondName() + "f", firstName + ":", bean.getSecondName(), ""));
                    }
                }
            }

            // Files are grouped under each second name in the order those names were first seen.
            for (String name : names) {
                for (FileBean bean : beans) {
                    if (firstName.equals(bean.getFirstName()) && name.equals(bean.getSecondName())) {
                        items.add(new TreeItem(bean.getName(), firstName + ":" + bean.getSecondName() + "f", bean.getName(), bean));
                    }
                }
            }
        }
        fileAdapter.setTreeItems(items);
    }

    final void downloadFile(String name) {
        File destDir = new File(AppConfig.downloadDir);
        if (!destDir.exists()) {
            // mkdir creates only the last path element, so the parent of AppConfig.downloadDir
            // must already exist.
            destDir.mkdir();
        }
        FileDownloadService service = retrofit.create(FileDownloadService.class);
        String url = AppConfig.serverUrl + "weixin/download?softtype=2&filename="+name;
        loadingDialog.setMessage("下载中，请勿关闭...");
        // The dialog is shown before the call is enqueued, so it stays up until
        // DownloadFileCallback runs.
        loadingDialog.show();
        service.downloadFile(url).enqueue(new DownloadFileCallback(DownloadSqlActivity.this));
    }


}
