/*
 * An order-detail screen that exposes its Fragment and accepts the order it should show.
 */
package orderpage;

import androidx.fragment.app.Fragment;

import com.lorsavio.brivolio.bean.MyOrderInfo;

public interface OrderDetailPage {
    Fragment getFragment();
    void setData(MyOrderInfo info);
}
