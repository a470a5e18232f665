package stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for the host's TabHost: Robolectric's own ShadowTabHost keeps added tabs in a list and
 * never puts their indicators in the TabWidget, so these empty shadows, listed as shadows= in
 * src/test/resources/robolectric.properties, let Android's TabHost and TabSpec run as they are.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
