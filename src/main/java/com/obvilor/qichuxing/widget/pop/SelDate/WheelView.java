/*
 * Vertical scroll picker that shows each data entry as a row unitHeight tall and draws the rows
 * with two centre lines and top and bottom masks. setData turns the entries' getValue text into
 * rows, and a touch drag offsets every row by the finger's distance from where it went down. On
 * release, a quick fling runs goonMove on a background thread; otherwise actionUp commits the drag
 * and slowMove eases the chosen row onto the centre band. Background threads ask for redraws by
 * sending REFRESH_VIEW to handler, and slowMove also posts its row shifts there. The listener gets
 * selecting while a drag moves and endSelect when a row settles in the band.
 */
package com.obvilor.qichuxing.widget.pop.SelDate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvilor.qichuxing.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *	垂直方向滚动选择控件
 *
 */
public class WheelView<T extends BaseWheelEntity> extends View {

	/**
	 * Message code that handler turns into invalidate(), so threads other than the UI thread can
	 * ask for a redraw.
	 */
	private static final int REFRESH_VIEW  		 = 0x001; 	// 刷新View
	/**
	 * A fling travels unitHeight * MOVE_NUMBER pixels in 10-pixel steps, for example 50 * 5 = 250
	 * px in 25 steps.
	 */
	private static final int MOVE_NUMBER   		 = 5;		// 摩擦移动速度
	/**
	 * Rebuilt from dataList by initData; each row keeps its committed top in y and the live drag
	 * offset in move.
	 */
	private List<ItemObject> itemList 			 = new ArrayList<>(); 					// 收集图形集合
	private List<T> dataList 					 = new ArrayList<>(); 					// 子条目集合
	/**
	 * Set in the constructors and init as itemNumber * unitHeight, for example 7 * 50 = 350; the
	 * centre band and the masks are placed from it.
	 */
	private float controlHeight;  											// 控件的高度
	private float controlWidth;       										// 控件的宽度
	private int downY;														// 滑动的起始位置
	private long downTime						 = 0; 						// 按下的时间
	/**
	 * A release counts as a fling only if it comes within goonTime ms of the touch going down and
	 * the finger moved more than goonDistence px.
	 */
	private long goonTime  						 = 200; 					// 继续滑动时间
	private int goonDistence 					 = 100;						// 继续滑动的距离
	private int lineColor  						 = Color.BLACK; 			// 中间线的颜色
	private float lineWidth 					 = 2; 						// 中间线的宽度
	private float normalFont 					 = 14; 						// 正常字体大小
	private float selectedFont 					 = 22; 					// 选中字体的大小
	private int unitHeight 						 = 50;						// 每一个元素的高度
	private int itemNumber 						 = 7; 						// 显示条目多少
	private int normalColor  					 = Color.BLACK; 			// 正常字体颜色
	private int selectedColor 					 = Color.RED;				// 选中字体的颜色
	private float maskHight 					 = 48;  					// 设置蒙板的高度
	private boolean isScrolling 				 = false;					// 是否是正在移动
	private OnSelectListener onSelectListener;
	/**
	 * When false, onTouchEvent still consumes every event but moves nothing.
	 */
	private boolean isEnable 					 = true; 					// 是否可以设置点击范围
	private Paint linePaint; 												// 画笔
	/**
	 * When true, a release that leaves no row in the centre band pulls the list back so an end row
	 * is selected.
	 */
	private boolean noEmpty  					 = true; 					// 默认不是可以为空
	/**
	 * Raised while initData rebuilds itemList so that drawList skips drawing a half-built list.
	 */
	private boolean isClearing 				 	 = false; 					// 标记是否是正在清楚数据
	/**
	 * When true, drawSelf draws English month abbreviations in place of texts containing the month
	 * numbers.
	 */
	private boolean isEnMounth 					 = false;					// 英文月份处理
	/**
	 * 	内部子条目对象
	 */
	private class ItemObject {
		public int id     		= 0;  		// 子条目id
		public String itemText	= ""; 		// 子条目文字
		public T keyValue;					// 关键字
		public int x	  		= 0; 		// 条目距离 x 轴
		public int y  	  		= 0;  		// 条目距离 y 轴
		public int move   		= 0; 		// 滑动的距离
		private Paint textPaint; 			// 文字画笔
		private Rect textRect; 		 		// 文字的矩形

		public ItemObject(){}
		/**
		 * 	画出自己
		 * @param canvas
		 */
		public void drawSelf( Canvas canvas ){
			// The paint and bounds rect are created on the first draw and reused on later draws.
			if( textPaint == null ){
				textPaint = new Paint();
			    textPaint.setAntiAlias(true);
			}
			if( textRect == null ){
				textRect = new Rect();
			}
			// 两种字体处理
			if( isSelected() ) { // 字体大小的变化
				textPaint.setColor(selectedColor);
				float moveToSelected = moveToSelected();
				// Takes the absolute distance, so rows above and below the spot shrink the same
				// way.
				if (!(moveToSelected > 0)){
					moveToSelected = moveToSelected * -1;
				}
				float selfSize = normalFont + (
						(selectedFont - normalFont) * (
						(float) 1 - (moveToSelected / (float) unitHeight)
						)
				);
				textPaint.setTextSize(selfSize);
			}else {
				textPaint.setColor( normalColor );
				textPaint.setTextSize( normalFont );
			}
			// Bounds are measured before isInView because isInView reads textRect.height().
			textPaint.getTextBounds( itemText ,0 ,itemText.length() ,textRect );
			if( !isInView() ){
				return;
			}
			// The "11月" and "12月" exclusions keep those texts out of the "1月" and "2月" branches,
			// since they contain those strings. Texts that match no branch draw nothing.
			if (isEnMounth){  //输出英文月份
				if( itemText.contains("1月") && !itemText.contains("11月") ){
					canvas.drawText("Jan" ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
				} else if( itemText.contains("2月") && !itemText.contains("12月") ) {
					canvas.drawText("Feb" ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
				} else if( itemText.contains("3月") ){
					canvas.drawText("Mar" ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
				}
				else if( itemText.contains("4月") ){
					canvas.drawText("Apr" ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
				}
				else if( itemText.contains("5月") ){
					canvas.drawText("May" ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
				}
				else if( itemText.contains("6月") ){
					canvas.drawText("June" ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
				}
				else if( itemText.contains("7月") ){
					canvas.drawText("July" ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
				}
				else if( itemText.contains("8月") ){
					canvas.drawText(" Aug" ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
				}
				else if( itemText.contains("9月") ){
					canvas.drawText("Sep" ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
				}
				else if( itemText.contains("10月") ){
					canvas.drawText("Oct" ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
				}
				else if( itemText.contains("11月") ){
					canvas.drawText("Nov" ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
				}
				else if( itemText.contains("12月") ){
					canvas.drawText("Dec" ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
				}
			}else {
				// Centres the text horizontally in the control. The baseline sits half the text
				// height below the row's middle, which puts the glyphs' vertical centre on that
				// middle.
				canvas.drawText(itemText ,(float) x + controlWidth /2 - textRect.width() /2 ,(float) y + move + unitHeight /2 + textRect.height() /2 ,textPaint );
			}
		}
		/**
		 * 	判断自己是否出现在显示框内，不是不绘画
		 */
		public boolean isInView(){
			// The row is hidden when its top is below the control, or when its baseline would fall
			// above 0.
			if( y + move > controlHeight ){
				return false;
			}
			if( y+ move +unitHeight /2 +textRect.height() /2 < 0 ){
				return false;
			}
			return true;
		}
		/**
		 * 	移动自己
		 * @param y
		 */
		public void move( int y ){
			this.move = y;
		}
		/**
		 * 	归位
		 */
		public void newY( int v ){
			move = 0;
			y += v;
		}
		/**
		 * 	判断自己是否是被选择项
		 */
		public boolean isSelected(){
			// The band runs from controlHeight/2 - unitHeight/2 + 2 to controlHeight/2 +
			// unitHeight/2 - 2; with 350 and 50 that is 152 to 198. A row counts as selected if
			// its top is in the band, its bottom is in the band, or it spans the band. That means
			// two rows can qualify at once while dragging.
			if( y + move >= (float) controlHeight /2 - unitHeight /2 + 2
					&& y + move <= (float) controlHeight /2 + unitHeight /2 - 2 ){
				return true;
			}
			if( y + move + unitHeight >= (float) controlHeight /2 - unitHeight /2 + 2
					&& y + move + unitHeight <= (float) controlHeight /2 + unitHeight /2 - 2 ){
				return true;
			}
			if( y + move <= (float) controlHeight /2 - unitHeight /2 + 2
					&& y + move + unitHeight >= (float) controlHeight /2 + unitHeight /2 - 2 ){
				return true;
			}
			return false;
		}
		/**
		 * 	求出自身需要移动到指定位置的距离
		 */
		public float moveToSelected(){
			// Returns the signed offset that puts the row's top at controlHeight/2 - unitHeight/2.
			// With 350 and 50 the target is 150, so a row at 200 gets -50, meaning it must move
			// up.
			float v = controlHeight /2 - unitHeight /2;
			return v - (y + move);
		}
	}


	/**
	 * Without attributes the field defaults are used, and controlHeight must be set before
	 * initData runs.
	 */
	public WheelView(Context context) {
		super(context);
		controlHeight = itemNumber * unitHeight;
		initData();
	}
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init( context ,attrs );
		initData();
	}
	public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init( context ,attrs );
		initData();
	}
	/**
	 * 	接口回调
	 */
	public interface OnSelectListener<T>{
		/**
		 * 	结束选择
		 * @param id  			唯一标识
		 * @param keyValue		关键值
		 */
		void endSelect( int id, T keyValue );
		/**
		 * 	选择中
		 * @param id  		标识
		 * @param text		文本
		 */
		void selecting( int id ,String text );
	}

	// 触摸事件的处理
	@Override
	public boolean onTouchEvent ( MotionEvent event ){
		// 禁止点击
		if( !isEnable ){
			// Consuming the event here keeps a disabled wheel from passing the touch on to parent
			// views.
			return true;
		}
		int y = (int) event.getY();
		switch( event.getAction() ){
			case MotionEvent.ACTION_DOWN:
				isScrolling = true;
				downY    = (int) event.getY();
				downTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				// Example: a 150 px swipe that ends 120 ms after the touch went down meets both
				// limits, so it flings; a slower or shorter swipe snaps through actionUp.
				int dValue = Math.abs(y - downY);
				long dTime = System.currentTimeMillis() - downTime;
				if( dTime < goonTime && dValue > goonDistence ){
					goonMove( y- downY );
				}else {
					actionUp( y - downY );
				}
				noEmpty();
				isScrolling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The offset is measured from the touch-down point, not from the last move event,
				// because move() replaces the row's offset rather than adding to it.
				actionMove(y - downY);
				onSelectListener();
				break;
			default:break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing order puts the text above the centre lines and the masks above both.
		drawLine(canvas);
		drawList(canvas);
		drawMask(canvas);
	}

	private synchronized void drawList(Canvas canvas){
		// Skips drawing while initData is rebuilding the list.
		if( isClearing ){
			return ;
		}
		try {
			for (ItemObject itemObject : itemList) {
				itemObject.drawSelf(canvas);
			}
		}catch ( Exception e ){

		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		controlWidth = getMeasuredWidth();
		// Height is forced to unitHeight * itemNumber, e.g. 50 * 7 = 350, once a width is known.
		// controlHeight is set in the constructors, not here.
		if( controlWidth != 0)
		{
			// getMeasuredWidth is read again after setMeasuredDimension so that controlWidth
			// matches the final measured width.
			setMeasuredDimension(getMeasuredWidth(), unitHeight * itemNumber);
			controlWidth = getMeasuredWidth();
		}
	}
	/**
	 * 	处理滚动事件,直接滑动到预期位置</br>
	 * @param move
	 */
	private synchronized void goonMove( final int move){
		// Each step sleeps 5 ms and sets every row's move to the running total, replacing the
		// finger's offset, so the travel is counted from the rows' committed positions. Its
		// direction follows the swipe's sign.
		new Thread( new Runnable() {
			@Override
			public void run() {
				int i;
				for( i = 0; i< unitHeight * MOVE_NUMBER; i+=10 ){
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					actionThreadMove( move > 0 ? i:-i );
				}
				// 最后一次实际移动的距离
				actionUp( move > 0?(i- 10) : (-i +10) );
				noEmpty();
			}
		}).start();
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage( Message mess ){
			super.handleMessage(mess);
			switch ( mess.what ){
				case REFRESH_VIEW:
					invalidate();
					break;
				default:break;
			}
		}
	};

	/**
	 * 	不可以为空选择处理
	 */
	private void noEmpty(){
		try {
			// Skipped entirely when the noEmpty attribute is false.
			if( !noEmpty ){
				return ;
			}
			for (ItemObject itemObject : itemList) {
				if( itemObject.isSelected() ){
					return ;
				}
			}
			int i;
			// If no row is in the band, the list has been pushed past one end. A negative value
			// means the first row sits below the target, so it is pulled up into place; otherwise
			// the last row is pulled down. Example: first row at 250 gives -100, so every row
			// shifts up 100 px. An empty list makes get(0) throw, and the catch ends the method.
			i = (int) itemList.get(0).moveToSelected();
			if( i < 0 ){
				defaultMove( i );
			}else {
				defaultMove( (int) itemList.get( itemList.size() -1 ).moveToSelected() );
			}
			for (ItemObject itemObject : itemList) {
				if (itemObject.isSelected()) {
					if (onSelectListener != null) {
						onSelectListener.endSelect(itemObject.id, itemObject.keyValue);
					}
					break;
				}
			}
		}catch ( Exception e ){
		}
	}
	/**
	 * 	子条目数据处理
	 */
	private void initData(){
		// Rows start stacked from the top at i * unitHeight, so any previous scroll position is
		// discarded. With 350 and 50, row 3 at 150 is the one first shown as selected.
		isClearing = true;
		itemList.clear();
		for( int i=0;i<dataList.size();i++ ){
			ItemObject io = new ItemObject();
			io.id 		  = i;
			io.itemText   = dataList.get(i).getValue();
			io.keyValue   = dataList.get(i);
			io.x 		  = 0;
			io.y 	      = i * unitHeight;
			itemList.add(io);
		}
		isClearing = false;
	}
	/**
	 * 	动作处理
	 * @param move
	 */
	private void actionMove( int move ){
		for (ItemObject itemObject : itemList) {
			itemObject.move( move );
		}
		invalidate();
	}
	/**
	 * 	后台线程处理 ActionMove
	 * @param move :移动距离
	 */
	private void actionThreadMove( int move ){
		// Runs on the fling thread, so it requests a redraw through handler instead of calling
		// invalidate.
		for (ItemObject itemObject : itemList) {
			itemObject.move( move );
		}
		Message mess = new Message();
		mess.what    = REFRESH_VIEW;
		handler.sendMessage(mess);
	}
	/**
	 * 	弹起触发 Action ——  预期移动距离move
	 * @param move
	 */
	private void actionUp( int move ){
		float sMove = 0;
		// A downward drag (move > 0) takes the first row in the band and an upward drag takes the
		// last, choosing one when two rows overlap the band. endSelect is reported here and again
		// by slowMove once the easing ends.
		if( move > 0 ){
			for( int i=0;i<itemList.size();i++ ){
				if( itemList.get(i).isSelected() ){ // 需要把这个条目移动到指定位置
					sMove = itemList.get(i).moveToSelected();
					if( onSelectListener != null ){
						onSelectListener.endSelect(itemList.get(i).id, itemList.get(i).keyValue );
					}
					break;
				}
			}
		} else { //找到最后面的一个选中
			for( int i=itemList.size() -1;i>=0;i-- ){
				if( itemList.get(i).isSelected() ){
					sMove = itemList.get(i).moveToSelected();
					if( onSelectListener != null ){
						onSelectListener.endSelect(itemList.get(i).id, itemList.get(i).keyValue );
					}
					break;
				}
			}
		}
		// Folds the drag offset into each row's y and clears move. The screen positions stay the
		// same, so sMove, measured before this step, is still the distance left to snap.
		for (ItemObject itemObject : itemList) {
			itemObject.newY( move + 0 );
		}
		slowMove( (int) sMove );
		Message mess = new Message();
		mess.what = REFRESH_VIEW;
		handler.sendMessage(mess);
	}
	private synchronized void slowMove(final int move ){
		new Thread( new Runnable() {
			@Override
			public void run() {
				// Moves every row one pixel per posted step, with steps 2 ms apart, in the sign of
				// move. The shifts are posted so they change itemList on the handler's thread.
				int dstanteMove = move > 0 ?move:(-move);
				final int fx			= move > 0 ? 1:-1;
				while( --dstanteMove > 0 ){
					handler.post( new Runnable() {
						@Override
						public void run() {
							for( ItemObject io : itemList ){
								io.newY( 1 *fx );
							}
						}
					});
					Message mess = new Message();
					mess.what    = REFRESH_VIEW;
					handler.sendMessage( mess );
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				final int lastMove = dstanteMove;
				handler.post( new Runnable() {
					@Override
					public void run() {
						for( ItemObject io : itemList ){
							io.newY( lastMove * fx );
						}
					}
				});
				Message mess = new Message();
				mess.what    = REFRESH_VIEW;
				handler.sendMessage( mess );
				// handler runs posts in the order they were sent, so this final check runs after
				// every queued shift and reports the row that ends in the band.
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The listener is called on the UI thread.
				handler.post( new Runnable() {
					@Override
					public void run() {
						for( ItemObject io : itemList ){
							if( io.isSelected() ){
								if( onSelectListener != null ){
									onSelectListener.endSelect( io.id,io.keyValue );
								}
								break;
							}
						}
					}
				});
			}
		}).start();
	}
	/**
	 * 	默认归位处理
	 */
	private void defaultMove( int  newY ){
		// Shifts every row's committed y by the given amount. It redraws through a message, so it
		// works both from the UI thread (setDefault) and from the fling thread (noEmpty).
		for( ItemObject i : itemList ){
			i.newY( (int) newY );
		}
		Message mess = new Message();
		mess.what    = REFRESH_VIEW;
		handler.sendMessage( mess );
	}

	/**
	 * 	中间选中返回接口回调方法
	 */
	private void onSelectListener(){
		// During a drag, each row in the band is reported, so the listener may get two selecting
		// calls for one move event.
		if( onSelectListener == null ){
			return ;
		}
		for( ItemObject io : itemList ){
			if( io.isSelected() ){
				onSelectListener.selecting( io.id,io.itemText );
			}
		}
	}
	/**
	 * 	画线
	 * @param canvas
	 */
	private void drawLine( Canvas canvas ){
		if( linePaint == null ){
			linePaint = new Paint();
			linePaint.setColor( lineColor );
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth( lineWidth );
		}
		// The two lines mark the band edges used by isSelected, for example y = 152 and y = 198
		// with 350 and 50.
		canvas.drawLine( 0, (float) controlHeight /2 - unitHeight/2 + 2, controlWidth ,(float) controlHeight /2 - unitHeight/2 + 2 ,linePaint);
		canvas.drawLine( 0, (float) controlHeight /2 + unitHeight/2 - 2, controlWidth, (float) controlHeight /2 + unitHeight/2 - 2,linePaint);
	}
	/**
	 * 	画出蒙板
	 * @param canvas
	 */
	private void drawMask( Canvas canvas ){
		// Paints a vertical gradient over the top and bottom maskHight strips after the rows are
		// drawn.
		LinearGradient linearGradient = new LinearGradient(0,0,0,maskHight,0x00f2f2f2,0x00f2f2f2,Shader.TileMode.MIRROR);
		Paint paint = new Paint();
		paint.setShader(linearGradient);
		canvas.drawRect( 0,0 ,controlWidth ,maskHight,paint);
		linearGradient = new LinearGradient(0, controlHeight-maskHight,0,controlHeight ,0x00f2f2f2,0x00f2f2f2,Shader.TileMode.MIRROR);
		paint = new Paint();
		paint.setShader(linearGradient);
		canvas.drawRect( 0, controlHeight-maskHight,controlWidth,controlHeight , paint);
	}
	/**
	 * 	初始化
	 * @param context
	 * @param attrs
	 */
	private void init( Context context, AttributeSet attrs ){
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
		// Dimension attributes arrive in pixels. A missing unitHeight defaults to 32 here, not to
		// the field's 50.
		unitHeight 	 	  = (int) tArray.getDimension(R.styleable.WheelView_unitHeight,32);
		normalFont 		  = tArray.getDimension(R.styleable.WheelView_normalFont, 14);
		selectedFont      = tArray.getDimension(R.styleable.WheelView_selectedFont,22);
		itemNumber  	  = tArray.getInt( R.styleable.WheelView_itemNumber ,7 );
		normalColor       = tArray.getColor( R.styleable.WheelView_normalColor ,0xff000000 );
		selectedColor 	  = tArray.getColor( R.styleable.WheelView_selectedColor ,0xffff0000 );
		lineColor  		  = tArray.getColor( R.styleable.WheelView_lineColor,0xff000000 );
		lineWidth  		  = tArray.getDimension( R.styleable.WheelView_lineWidth ,2 );
		maskHight   	  = tArray.getDimension( R.styleable.WheelView_maskHight, 48);
		noEmpty 		  = tArray.getBoolean( R.styleable.WheelView_noEmpty,true );
		isEnable		  = tArray.getBoolean( R.styleable.WheelView_isEnable,true );
		isEnMounth		  = tArray.getBoolean( R.styleable.WheelView_isEnMounth,false );

		tArray.recycle();

		// Computed after itemNumber and unitHeight are read, for example 7 * 32 = 224 with the
		// defaults.
		controlHeight 	  = itemNumber * unitHeight;
	}
	/**
	 * 	设置数据
	 */
	public void setData( List<T> dataList ){
		// Keeps a reference to the given list and rebuilds the rows from it.
		this.dataList = dataList;
		initData();
	}
	/**
	 * 	重置数据
	 * @param dataList
	 */
	public void resetData( List<T> dataList ){
		try {
			setData(dataList);
			// setData does not redraw by itself, so this adds an invalidate.
			invalidate();
		}catch (Exception e){

		}
	}
	/**
	 * 	获取被选择项的关键值
	 */
	public T getSelectedBean(){
		// Returns the first row in list order that lies in the band, or null if none does.
		for( ItemObject io : itemList ){
			if( io.isSelected() ){
				return io.keyValue;
			}
		}
		return null;
	}
	/**
	 * 	获取指定的id
	 * @return int
	 */
	public int getSelected(){
		for( ItemObject io : itemList ){
			if( io.isSelected() ){
				return io.id;
			}
		}
		// -1 means no row is in the band.
		return -1;
	}
	/**
	 * 	获取指定content
	 */
	public String getSelectedText(){
		for( ItemObject io : itemList ){
			if( io.isSelected() ){
				return io.itemText;
			}
		}
		return "";
	}
	/**
	 * 	是否正在滑动
	 */
	public boolean isScrolling(){
		return isScrolling;
	}
	/**
	 * 	获得是否可以点击
	 */
	public boolean isEnable() {
		return isEnable;
	}
	/**
	 * 	设置是否可以点击,默认可以点击
	 * @param isEnable 是否可以点击
	 */
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	/**
	 * 	设置默认选中项
	 * @param position 默认选中项的位置，默认选择项必须在数据量以内
	 */
	public void setDefault( int position ){
		// Positions past the last row are ignored. Otherwise all rows shift so this row's top
		// reaches the selected position; with defaults 350 and 50, position 5 at y = 250 gives a
		// shift of -100.
		if( position > itemList.size() -1 ){
			return ;
		}
		ItemObject i = itemList.get( position );
		defaultMove( (int) i.moveToSelected() );
	}
	/**
	 * 获得子条目的数量
	 */
	public int getListSize(){
		if( itemList == null ){
			return 0;
		}
		return itemList.size();
	}
	/**
	 * 获得子条目的文本
	 * @param position 子条目的位置
	 */
	public String getItemText( int position ){
		if( itemList == null ){
			return "";
		}
		return itemList.get( position ).itemText;
	}
	/**
	 * 根据需要找到Text的id
	 * @param text
	 */
	public int getTextId( String text ){
		if( itemList == null ){
			return 0;
		}
		int id = 0;
		// Returns the last index whose text matches, or 0 if none matches, which is the same
		// result as a match at row 0.
		for( int i=0;i<itemList.size();i++ ){
			if( itemList.get(i).itemText.equals( text ) ){
				id = i;
			}
		}
		return id;
	}
	/**
	 * 	设置接口回调 onSelectListener
	 * @param onSelectListener
	 */
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}
}
