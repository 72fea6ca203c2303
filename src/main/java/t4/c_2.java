package t4;

import org.cocos2dx.cpp.R;

/** Resource ids of the start page. */
public class c_2 {
    /** The start page's layout. */
    public static final int b = R.layout.start_page;
}
