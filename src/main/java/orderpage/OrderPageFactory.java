/*
 * Maps dealer codes to fully qualified class names and builds the matching order-detail page by
 * reflection.
 */
package orderpage;

import java.util.HashMap;

public abstract class OrderPageFactory {
    /**
     * Keys are dealer code strings and values are class names. The static block seeds one entry
     * before first use.
     */
    public static HashMap pageClasses=new HashMap();
    static{
        pageClasses.put("004164","com.lorsavio.brivolio.project.ygf.fragment.YgfOrderDetailPersonalizeFragment");
    }
    /**
     * Returns null for an unknown code. It also returns null when the class cannot be loaded or
     * created, or when it does not implement OrderDetailPage. The class needs an accessible
     * no-argument constructor.
     */
    public static OrderDetailPage createPage(String dealerCode){
        String viewClass= (String) pageClasses.get(dealerCode);
        if(viewClass!=null) {
            try {
                Class<?> cls= Class.forName(viewClass);
                return  (OrderDetailPage)cls.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return null;
        }
    }
}
