/*
 * Maps form keys to fully qualified fragment class names and builds fragments from them by
 * reflection. The static block fills fragmentClassByGuid once when the class loads, and
 * createFragment reads that map to turn a key into a new PageFragment instance, returning null
 * when the key is unknown or the class cannot be created.
 */
package com.lorsavio.workflow.fragment;

import android.text.TextUtils;

import app.page.PageFragment;

import java.util.HashMap;

public abstract class FragmentRegistry {
    public static final HashMap fragmentClassByType = new HashMap();
    public static final HashMap fragmentClassByName = new HashMap();
    public static final HashMap fragmentClassByGuid;

    static {
        // Keys are either hex-style identifiers or readable codes such as sfa_cost_apply, and both
        // kinds are looked up the same way; a second put with the same key would replace the
        // earlier class name.
        fragmentClassByGuid = new HashMap();

        fragmentClassByGuid.put("7ADA6C3EA8A23D5AE050840A063960A0", "com.lorsavio.yum.fragment.YumLeaveFragment");
        fragmentClassByGuid.put("7ADA6C3EA8A13D5AE050840A063960A0", "com.lorsavio.yum.fragment.YumStoreAddrChangeFragment");
        fragmentClassByGuid.put("7ADA6C3EA8A33D5AE050840A063960A0", "com.lorsavio.yum.fragment.YumStoreSaleTimeFragment");
        fragmentClassByGuid.put("7ABF386E083281F2E050840A0639581B", "com.lorsavio.yum.fragment.YumStoreImageChangeDetailFragment");

        fragmentClassByGuid.put("wtn_store_stoped_apply","com.lorsavio.brivolio.project.wtn.fragment.WtnStoreStopedFragment");
        fragmentClassByGuid.put("sfa_emp_dimission_apply","com.lorsavio.brivolio.project.wtn.fragment.WtnResignationFragment");
        fragmentClassByGuid.put("sfa_cost_apply","com.lorsavio.brivolio.project.wtn.fragment.WtnCostApplyFragment");
        fragmentClassByGuid.put("sfa_visit_sort_apply","com.lorsavio.brivolio.project.wtn.fragment.WtnPlanAdjustFragment");

        fragmentClassByGuid.put("75D1A3289750434FAEE099B181CBC771","com.lorsavio.brivolio.project.ybyn.fragment.YBYNAddActivityFragment");
        fragmentClassByGuid.put("06FFF59CDDA3425A8D06A8CA08D07A52","com.lorsavio.brivolio.project.ybyn.fragment.YBYNExecActivityFragment");

        fragmentClassByGuid.put("tpm_activity_apply","com.lorsavio.brivolio.project.tpm.fragment.TpmActivityApplyFragment");
        fragmentClassByGuid.put("27E991F934C54B74A2F0082BC53FD149","com.lorsavio.brivolio.project.tpm.fragment.TpmActivityDetailFragment");
        fragmentClassByGuid.put("A5C326FD24F1475A9F2DB5936F710CED","com.lorsavio.brivolio.project.tpm.fragment.TpmActivityCostVerifyFragment");

    }

    /**
     * Looks up form_guid and creates the named class through its public no-argument constructor;
     * for example sfa_cost_apply resolves to WtnCostApplyFragment and yields a new instance of it,
     * while an unknown or null key gives no class name and returns null.
     */
    public static PageFragment createFragment (String form_guid) {
        String className = (String)fragmentClassByGuid.get(form_guid);
        if(TextUtils.isEmpty(className)) {
            return null;
        }
        // Any failure, such as a missing class, no accessible no-argument constructor, or a class
        // that is not a PageFragment, is printed and turned into null, so callers must check the
        // result.
        try {
            return (PageFragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
