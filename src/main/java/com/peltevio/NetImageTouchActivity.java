/*
 * Image viewer that steps through the "pic_paths" list from its Intent, starting at the "index"
 * extra. The prev and next buttons move index within the list bounds, and showImage loads the
 * current entry with the xUtils image loader while the title shows its position.
 */
package com.peltevio;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;

import org.xutils.x;

import java.util.ArrayList;

public class NetImageTouchActivity extends BaseActivity {

    private ImageView img_pic;
    private TextView tv_prev, tv_next;
    private ArrayList<String> pic_paths;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_image_touch);
        BaseApplication.instance.addActivity(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        pic_paths = getIntent().getStringArrayListExtra("pic_paths");
        // A missing extra becomes an empty list, so later size checks and the empty case in
        // showImage work without null checks.
        if (pic_paths == null) {
            pic_paths = new ArrayList<>();
        }
        index = getIntent().getIntExtra("index", 0);
        img_pic = (ImageView) findViewById(R.id.img_pic);
        tv_prev = (TextView) findViewById(R.id.tv_prev);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 images, index stays between 0 and 2: prev does nothing at 0 and next does
                // nothing at 2.
                if (index > 0) {
                    index--;
                    showImage();
                }
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index < pic_paths.size() - 1) {
                    index++;
                    showImage();
                }
            }
        });
        showImage();
    }

    private void showImage() {
        // An empty list shows "0/0" and loads no image.
        if (pic_paths.isEmpty()) {
            tv_title.setText("0/0");
            return;
        }
        // The title is 1-based: index 0 of 3 images shows "1/3".
        tv_title.setText((index + 1) + "/" + pic_paths.size());
        x.image().bind(img_pic, pic_paths.get(index));
    }
}
