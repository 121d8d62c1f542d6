/*
 * Dialog with no title bar that closes on a touch outside it and lists results through a
 * ResultAdapter given this dialog. The two lists passed in are kept in package fields.
 */
package com.oblaren.gfc.WGSearchGAO;

import com.oblaren.winguo.hybrid4.R;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public class ResultDialog extends Dialog {
    /**
     * Built during field initialisation, before the constructor stores the lists, so the adapter
     * receives the dialog while itemList and recentList are still null.
     */
    private BaseAdapter adapter = new ResultAdapter(this);
    List<String> itemList;
    List<String> recentList;
    
    public ResultDialog(Context context, List<String> detailList, List<String> recentList) {    
        super(context, R.style.localsearch_dialog);
        this.itemList = detailList;
        this.recentList = recentList;
        setupView();
    }
    
    private void setupView() { 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    
        setContentView(R.layout.wgsearch_gao_localsearch_call_phone_selete);        
       
        ListView list = (ListView) findViewById(R.id.result_list);
        list.setDivider(
                getContext().getResources().getDrawable(R.drawable.wgsearch_gao_localsearch_phone_selete_divider));
        list.setAdapter(adapter);
    }   
}
