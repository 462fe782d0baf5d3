/*
 * Unloading-address variant of the address list: its instance initializer sets type 2 and the
 * result extra name before onCreate runs.
 */
package com.peltevio;

public class XiehuodizhiActivity extends ZhuanghuodizhiActivity {

    {
        type = 2;
        extraName = "Xiehuodizhi";
    }
}
