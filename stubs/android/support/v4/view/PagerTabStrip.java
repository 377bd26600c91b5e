package android.support.v4.view;

/**
 * Stand-in for the pager tab strip of a later support library than the r7 one the registry serves;
 * the app only declares a field of this type.
 */
public class PagerTabStrip {
}
