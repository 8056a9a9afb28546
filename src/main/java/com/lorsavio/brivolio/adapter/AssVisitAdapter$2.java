package com.lorsavio.brivolio.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorsavio.brivolio.bean.GoverStaff;
import com.lorsavio.base.listener.NoDoubleClickListener;

class AssVisitAdapter$2 extends NoDoubleClickListener{
    final GoverStaff data;
    ContextListAdapter adapter;
    public AssVisitAdapter$2(ContextListAdapter adapter,GoverStaff data){
        this.data=data;
    }
    @Override
    public void onNoDoubleClick(View view) {


        // ACTION_DIAL only shows the dialer with the number filled in, so the user still has to
        // confirm the call.
        Intent intent = new Intent(
                Intent.ACTION_DIAL, Uri.parse("tel://" + data.getMobile()));
        ContextListAdapter.getContext(null).startActivity(intent);

    }
}
