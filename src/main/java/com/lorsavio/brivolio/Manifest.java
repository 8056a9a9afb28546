/*
 * Exposes one custom permission name as a string constant for other code to reference.
 */
package com.lorsavio.brivolio;

public final class Manifest {
	public final static class permission {
		public static final String gotoaction = "com.lorsavio.sfa.permission.gotoaction";
	};
}
