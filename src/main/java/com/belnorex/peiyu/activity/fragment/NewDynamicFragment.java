/*
 * Lists backend items as one text line each. path and line supply the request path and the line
 * text, so subclasses can point the list at another endpoint. The list loads once the view is
 * built, through initData, and loads again whenever switchType changes the type after that. A
 * response is kept only if path() still equals the path it was requested with, so a slow reply for
 * an earlier type cannot overwrite a newer one.
 */
package com.belnorex.peiyu.activity.fragment;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnorex.peiyu.R;
import com.belnorex.peiyu.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态列表，按类型从后台加载
 */
public class NewDynamicFragment extends BaseFragment {
    /**
     * Defaults to 1, which gives the request path "dynamics?type=1".
     */
    private int type = 1;
    /**
     * Null until initView runs; switchType uses this to tell whether the view exists yet.
     */
    private ArrayAdapter<String> adapter;

    public NewDynamicFragment() {
        super(R.layout.fragment_list);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 切换类型并重新加载
     */
    public void switchType(int type) {
        setType(type);
        // 还没有创建视图时，initData会按新类型加载
        if (adapter != null) {
            load();
        }
    }

    @Override
    protected void initView() {
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) rootView.findViewById(R.id.lv_list)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        load();
    }

    /** 列表的请求路径 */
    protected String path() {
        return "dynamics?type=" + type;
    }

    /** 一行显示的文字 */
    protected String line(JSONObject item) {
        return item.optString("nickname") + "：" + item.optString("content");
    }

    private void load() {
        // The path is captured so the callback can compare it with the current path; for example,
        // a type=1 reply that arrives after switchType(2) is dropped.
        final String path = path();
        HttpUtil.get(path, new HttpUtil.Callback() {
            @Override
            public void onResult(JSONArray data) {
                // 切换类型后，旧类型的结果不再显示
                if (data == null || !path.equals(path())) {
                    return;
                }
                // The new rows replace the old ones instead of being appended to them.
                adapter.clear();
                for (int i = 0; i < data.length(); i++) {
                    adapter.add(line(data.optJSONObject(i)));
                }
            }
        });
    }
}
