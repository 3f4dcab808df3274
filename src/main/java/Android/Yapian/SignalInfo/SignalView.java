/*
 * Draws a scrolling signal-strength chart: red axes with arrowheads, three gray grid lines
 * labelled 00 to 30, a header with the latest reading in dBm, a blinking red dot, and one
 * gradient-filled vertical bar per stored sample. Callers append Integer samples to signalLevels
 * and call refresh(), which invalidates the view so onDraw repaints from the list. onDraw reads
 * the newest sample at the end of the list for the header and draws bars from the left, newest
 * first. When the bars pass the right edge it removes the oldest sample, so the list changes
 * during drawing as well as from outside. The On flag flips on every draw to make the dot blink.
 */
package Android.Yapian.SignalInfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class SignalView extends View
{
    Context context;
    /**
     * Toggled by each onDraw; the dot is drawn only on calls where it was true, so it shows on
     * every other redraw.
     */
    boolean On=false;

    /**
     * 存储每次采样到的信号强度的数据
     */
    public ArrayList signalLevels = new ArrayList();
    /**
     * X position of the next bar; onDraw restarts it at left_space and advances it by 5 px per
     * sample.
     */
    float radioWidth= 20;

    public SignalView(Context context) {
        super(context);
        this.context = context;
    }

    public SignalView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    /**
     * 强制控件重画
     */
    public final void refresh()
    {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // A zero width means the view has not been laid out yet, so nothing is drawn.
        if (this.getWidth() == 0) return;

        // All margins are given in dp and converted to pixels so the chart keeps its proportions
        // across screen densities.
        int x_start = DisplayUtil.dip2px(this.context, 30);
        int y_stop = DisplayUtil.dip2px(context,20);

        int top_space = DisplayUtil.dip2px(context,10);
        int X_right_space = DisplayUtil.dip2px(context,24);
        int Y_right_space = DisplayUtil.dip2px(context,21);
        int left_space = DisplayUtil.dip2px(context,18);
        int top_X = DisplayUtil.dip2px(context,17);
        int right_X_or_10 = DisplayUtil.dip2px(context,16);
        int right_Y = DisplayUtil.dip2px(context,15);
        int right_20 = DisplayUtil.dip2px(context,14);
        int right_30 = DisplayUtil.dip2px(context,13);
        int icon_size_small = DisplayUtil.dip2px(context,9);
        int icon_size_smaller=DisplayUtil.dip2px(context,6);
        int Circle_Radio=DisplayUtil.dip2px(context,5);

        // The plot area is the view minus a 30 dp margin horizontally and a 20 dp margin
        // vertically.
        float view_width = this.getWidth() - x_start;
        float view_height = this.getHeight() - y_stop;

        // 画出信号表左边的表头
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        //画竖线
        canvas.drawLine(y_stop, top_space, y_stop, view_height + right_20, paint);
        //画横线
        canvas.drawLine(right_X_or_10, view_height + top_space,
                view_width + y_stop, view_height + top_space, paint);
        //箭头
        paint.setStrokeWidth(1);
        canvas.drawLine(y_stop, icon_size_small, right_X_or_10, right_30, paint);
        canvas.drawLine(y_stop, icon_size_small, X_right_space, right_30, paint);
        //画右边箭头
        canvas.drawLine(
                Y_right_space + view_width,
                view_height + top_space,
                view_width + top_X, view_height + icon_size_smaller, paint);
        canvas.drawLine(
                Y_right_space + view_width,
                view_height + top_space,
                view_width + top_X, right_20 + view_height,paint);
        //画横线
        float level_div_4 = view_height / 4;
        paint.setStrokeWidth(0.8f);
        paint.setColor(Color.GRAY);
        // The plot height is split into quarters; each quarter stands for 10 units of sample
        // value, matching the labels drawn below.
        canvas.drawLine(left_space, top_space + level_div_4,
                view_width + y_stop, level_div_4 + top_space, paint);
        canvas.drawLine(left_space, 2.0f * level_div_4 + top_space,
                view_width + y_stop, 2.0f * level_div_4 + top_space, paint);
        canvas.drawLine(left_space, 3.0f * level_div_4 + top_space,
                view_width + y_stop, 3.0f * level_div_4 + top_space, paint);
        //写字
        paint.setTextSize(top_space);
        paint.setAntiAlias(true);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("00", Circle_Radio, view_height + top_space, paint);
        canvas.drawText("10", Circle_Radio, view_height - level_div_4 + top_space, paint);
        canvas.drawText("20", Circle_Radio, view_height - 2.0f * level_div_4 + top_space, paint);
        canvas.drawText("30", Circle_Radio, view_height - 3.0f * level_div_4 + top_space, paint);

        // 画出信号表上方的标名
        paint.setTextSize(right_30);
        paint.setColor(Color.GREEN);
        paint.setTextAlign(Paint.Align.CENTER);
        // An empty list or a zero latest sample shows N/A; otherwise the last element v is shown
        // as 2*v-113, so a sample of 20 gives -73 dBm.
        if ((signalLevels.size() > 0) && (((Integer)signalLevels.get(signalLevels.size() - 1)).intValue() != 0))
        {
            String strLevel = "信号："
            + Integer.toString(2*((Integer)
                        signalLevels.get(signalLevels.size() - 1)).intValue() - 113) + "dbm";
                    canvas.drawText(strLevel, getWidth() / 2.0f, y_stop, paint);
        } else
        {
            canvas.drawText("信号：N/A", getWidth() / 2.0f, y_stop, paint);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        // Right-aligned at the plot's right margin so the blinking dot in the corner sits just
        // after this label.
        canvas.drawText("运行:", this.getWidth() - x_start, y_stop, paint);
        //绘制信号闪点
        if ( this.On )
        {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            canvas.drawCircle(this.getWidth() - right_Y, right_Y, Circle_Radio, paint);
            this.On = false;
        } else
        {
            this.On = true;
        }

        // 设置每个格子的画刷
        Shader mShader = new LinearGradient(view_width/2, level_div_4+5,
                view_width/2, this.getHeight(),
                new int[] { Color.GREEN, Color.BLUE, Color.RED,
                Color.YELLOW, Color.DKGRAY }, null, Shader.TileMode.REPEAT);
        // The gradient runs vertically from just below the first grid line to the view bottom and
        // repeats, so a bar's colour depends on its height rather than on its value directly.
        paint.setShader(mShader);
        paint.setStrokeWidth(4);

        // 画出信号条
       radioWidth = left_space;
        // Bars go from the newest sample at the list end to the oldest, each 5 px right of the
        // previous one; a bar's height is level_div_4 * v / 10, so v=10 reaches the first grid
        // line and v=30 the third.
        for (int i = signalLevels.size() - 1; i >= 0; i--)
        {
            radioWidth += 5;
            canvas.drawLine(
                radioWidth,
                view_height + top_space,
                radioWidth,
                view_height + top_space - level_div_4*
                ((Integer)signalLevels.get(i)).intValue()/ 10.0f,
                paint);

            // Once a bar passes the right edge, the sample at index 0 is dropped and drawing
            // stops, which keeps the list near the number of bars that fit in the width.
            if (radioWidth > top_space + view_width)
            {
            signalLevels.remove(0);
                radioWidth = y_stop;// 从头开始
                break;
            }
        }
    }
}
