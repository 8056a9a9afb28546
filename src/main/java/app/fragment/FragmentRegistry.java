/*
 * Maps company ids to FragmentHandler class names and creates them by reflection.
 * createFragmentHandler returns null for an unknown id, or when loading, creating or casting the
 * class fails, and prints that stack trace.
 */
package app.fragment;

import java.util.HashMap;

public abstract class FragmentRegistry {
    public static HashMap fragmentClassNames = new HashMap();

    static {
        fragmentClassNames.put("001961", "com.lorsavio.brivolio.project.dxt.fragment.DxtAttendancePersonalizeFragment");
        fragmentClassNames.put("003060", "com.lorsavio.brivolio.project.hsj.fragment.HsjAttendancePersonalizeFragment");
    }

    public static FragmentHandler createFragmentHandler(String companyId) {
        String cls = (String) fragmentClassNames.get(companyId);
        if (cls != null) {
            try {
                // newInstance needs a public no-argument constructor; a class without one ends in
                // the catch below and gives null.
                return (FragmentHandler) Class.forName(cls).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
