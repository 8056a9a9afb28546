/*
 * Maps the message's type code from b() to a command object; a() returns base type l_2, and b()
 * returns the y_2 subtype.
 */
package com.vivo.push.c;

public final class af {
    public static com.vivo.push.l_2 a(com.vivo.push.o_2 pushMessage) {
        int type = pushMessage.b();
        // Codes 1–11 and 20 give the same classes here as in b(). Codes 12, 100 and 101 are
        // handled only by this method.
        switch (type) {
            case 0:
                return new ag(pushMessage);
            case 1:
                return new z_2(pushMessage);
            case 2:
                return new h_2(pushMessage);
            case 3:
                return new p_2(pushMessage);
            case 4:
                return new r_2(pushMessage);
            case 5:
                return new u_2(pushMessage);
            case 6:
                return new w_2(pushMessage);
            case 7:
                return new n_2(pushMessage);
            case 8:
                return new l_2(pushMessage);
            case 9:
                return new g_2(pushMessage);
            case 10:
                return new d_2(pushMessage);
            case 11:
                return new ac(pushMessage);
            case 12:
                return new f_2(pushMessage);
            case 20:
                return new ae_2(pushMessage);
            case 100:
                return new b_2(pushMessage);
            case 101:
                return new c_2(pushMessage);
            // Codes above 101 fall through to this nested switch. Codes 2000–2005 and 2008–2015
            // share ag with code 0, while 2006 and 2007 get their own classes.
            default:
                switch (type) {
                    case 2000:
                    case 2001:
                    case 2002:
                    case 2003:
                    case 2004:
                    case 2005:
                    case 2008:
                    case 2009:
                    case 2010:
                    case 2011:
                    case 2012:
                    case 2013:
                    case 2014:
                    case 2015:
                        return new ag(pushMessage);
                    case 2006:
                        return new a_2(pushMessage);
                    case 2007:
                        return new ah(pushMessage);
                    default:
                        // Unknown codes yield null, so callers must check the result before using
                        // it.
                        return null;
                }
        }
    }

    /**
     * Accepts a narrower set of codes than a(): 0, 12, 100, 101 and 2000–2015 return null here.
     * Code 2016, giving k_2, appears only here, so type 100 yields b_2 from a() but null from b().
     */
    public static y_2 b(com.vivo.push.o_2 pushMessage) {
        int type = pushMessage.b();
        switch (type) {
            case 1:
                return new z_2(pushMessage);
            case 2:
                return new h_2(pushMessage);
            case 3:
                return new p_2(pushMessage);
            case 4:
                return new r_2(pushMessage);
            case 5:
                return new u_2(pushMessage);
            case 6:
                return new w_2(pushMessage);
            case 7:
                return new n_2(pushMessage);
            case 8:
                return new l_2(pushMessage);
            case 9:
                return new g_2(pushMessage);
            case 10:
                return new d_2(pushMessage);
            case 11:
                return new ac(pushMessage);
            default:
                switch (type) {
                    case 20:
                        return new ae_2(pushMessage);
                    case 2016:
                        return new k_2(pushMessage);
                    default:
                        return null;
                }
        }
    }
}
