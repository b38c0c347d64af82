/*
 * Lays out children left to right and wraps to a new row when the next child would pass the width.
 * onMeasure gives each child a padding of 7 on all sides and measures it at its natural size. It
 * counts rows to set its own height. onLayout walks the children again with those measured sizes,
 * placing each by its right edge (xPos) and its bottom edge (yPos). Row height is taken from each
 * child's own height, so the rows line up only when the children are equally tall.
 */
package com.misanor.youbangbang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomFixGridLayout extends ViewGroup {  
    private static final int TEXT_MARGIN=0;  
    private static final int PADDING_HOR=7;    
    private static final int SIDE_MARGIN=7;  
    private static final int PADDING_VERTICAL=7;    
    public CustomFixGridLayout(Context context) {  
          
        super(context);  
    }  
      
    public CustomFixGridLayout(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);    
    }  
  
    public CustomFixGridLayout(Context context, AttributeSet attrs) {  
          
        super(context, attrs);  
    }  

  
    @Override  
    protected void onLayout(boolean arg0, int l, int t, int r, int b) {  
        final int childCount = getChildCount();  
        int width = r - l;  
        // xPos is the running right edge of the last placed child, starting at SIDE_MARGIN.
        int xPos = SIDE_MARGIN;
        int yPos = 0;  
        int TextMargin=TEXT_MARGIN;//字体之间的间隔  
        int stateView=1;         //竖间隔框数  
        for (int i = 0; i < childCount; i++) {  
            final View child = getChildAt(i);  
            {  
                {  
                    final int childWidth = child.getMeasuredWidth();  
                    final int childHeight = child.getMeasuredHeight();  
                      
                    xPos += childWidth+TextMargin;
                    // A child that would end past the width starts a new row. Its right edge
                    // becomes SIDE_MARGIN plus its own width, and the row counter goes up by one.
                    if (xPos > width) {  
                        xPos = (childWidth + SIDE_MARGIN); 
                        stateView++;          //另起一行，竖边框计数加一  
                        
                    }  
                    // The bottom edge is the row number times (child height + margin). Example:
                    // children 40 high in row 2 get bottom 80 and top 40.
                    yPos = (childHeight + TextMargin) * stateView;
                    // Example: width 300 with children 100 wide. The first ends at xPos 107 and
                    // spans 7 to 107, the second spans 107 to 207, and the third would reach 307 >
                    // 300, so it wraps to row 2 at 7 to 107.
                    if(i==0)
                    {
                        child.layout(xPos - childWidth-TextMargin, yPos  
                                - childHeight, xPos+TextMargin, yPos);                        //字体框布局   
                    }
                    else{  
                        child.layout(xPos - childWidth, yPos - childHeight, xPos, yPos);  
                    }
                }  
            }  
        }  
    }      
         //测量组件大小的过程  
    @Override          
    protected void onMeasure( int widthMeasureSpec,int heightMeasureSpec){  
        // Both side margins are taken off the available size, and this reduced width is what
        // setMeasuredDimension reports.
        int width = MeasureSpec.getSize(widthMeasureSpec) - SIDE_MARGIN*2;  
        int height = 0;          //获取布局的所有控件  
        int count = getChildCount();  
          
        int lineWidth = 0;  
        int linecount=1;      //判断应该有多少行  
        for(int i=0;i<count;i++){  
            View child=getChildAt(i);  
            // Padding is set before measure so that the measured size includes it.
            child.setPadding(PADDING_HOR, PADDING_HOR, PADDING_HOR, PADDING_HOR);            //填充，让字体更明显  
            // Passing the UNSPECIFIED constant as a spec means size 0 with mode UNSPECIFIED, so
            // each child takes its natural size.
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);      //组件大小未定  
            int childwidth = child.getMeasuredWidth();  
            int childheight = child.getMeasuredHeight();  
            lineWidth += childwidth + 0;      //每一行的宽度  
            
            // A row break is counted when the running width, this child included, exceeds width
            // minus this child's width minus PADDING_HOR. Example: width 286 and children 100 wide
            // give 200 > 179 at the second child, so a second row is counted.
            if (lineWidth > (width-childwidth-PADDING_HOR)) {  
                linecount++;        //超出屏幕时，另起一行  
                lineWidth = (childwidth + TEXT_MARGIN);    //一行的宽度  
            }  
            // Recomputed from the current child on each pass. With no children the height stays 0.
            height = (childheight + TEXT_MARGIN) * linecount;      //视图绘制完成后的视图的高度  
        }  
                                        //把宽定为整个布局的宽度，使换行时另一行不留下边界  
        setMeasuredDimension(width, height);  
   }  
  
}
