package formlink;

import com.lorsavio.lib.form.link.ILink;
import com.lorsavio.lib.form.link.LinkType;

/**
 * Builds a row's link from its link type. LinkType declares no types, so only a link set on the
 * row info (setLinkImp) links rows.
 */
public class LinkFactory {
	public static ILink create(LinkType type) {
		return null;
	}
}
