package br.gov.sp.procon.ranking.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import br.gov.sp.procon.ranking.R;

import java.util.ArrayList;

/**
 * Bar chart view that paints every bar into a cached bitmap. onDraw rebuilds that bitmap only when
 * it does not exist yet or mShouldUpdate is set; otherwise it just copies it to the screen.
 */
public class BarGraph extends View {

	
	//--------------------------------------------------------
	//Propriedades
	private Bitmap mFullImage;
	private static final int AXIS_LABEL_FONT_SIZE = 15;
	private static final int VALUE_FONT_SIZE = 5;
	private ArrayList<Bar> mBars = new ArrayList<Bar>();
	private Paint mPaint = new Paint();
	private OnBarClickedListener mListener;
	private Rect mRectangle = null;
	private boolean mShowBarText = false;
	private boolean mShowAxis = true;
	private boolean mShouldUpdate = false;
	private Rect mRectangleSol = null;
	private Context mContext;

	//Porcentagem de índice de solução por cnpj
	private boolean mShowISolucao = false;
	
	/**
	 * -1 means no bar is currently pressed.
	 */
	private int mIndexSelected = -1;

	//---------------------------------------------------------
	//Métodos padrões
	public BarGraph(Context context) {
		super(context);
		mContext = context;
	}

	public BarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	
	/*---------------------------------------------------------------------------------------
	**Método responsável apenas por abilitar ou desabilitar o texto de valor acima das barras
	*--------------------------------------------------------------------------------------*/
	
	public void setShowBarText(boolean visible){
		mShowBarText = visible;
	}
	
	
	/*---------------------------------------------------------------------------------------
	**Método responsável apenas por abilitar ou desabilitar o label inferior das barras
	*--------------------------------------------------------------------------------------*/
	
	public void setShowAxis(boolean visible){
		mShowAxis = visible;
	}
	
	//--------------------------------------------------------------------------------------
	/*Método responsável apenas pela atualização das barras, adicionando-as novamente à uma 
	  lista através de setBars(bars), e atualizando a interface gráfica.*/

	public void setBars(ArrayList<Bar> bars) {
		// The list is kept by reference, so later changes to it show on the next rebuild.
		// postInvalidate allows this call from a non-UI thread.
		mBars = bars;
		mShouldUpdate = true;
		postInvalidate();
	}
	
	public ArrayList<Bar> getBars() {
		return mBars;
	}
	
	
	//---------------------------------------------------------
	//Métodos responsáveis pela criação do gráfico 

	// Método responsável pela criação da imagem do canvas e draw do bar graph	
	@Override
	public void onDraw(Canvas canvas) {
		
		if (mFullImage == null || mShouldUpdate) {
			
			// The bitmap uses the size at the moment of the rebuild, and a size change alone does
			// not trigger a new one. A width or height of 0 makes createBitmap throw.
			mFullImage = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			
			Canvas fullImageCanvas = new Canvas(mFullImage);
			fullImageCanvas.drawColor(0x0);
			
			NinePatchDrawable popup = (NinePatchDrawable) getResources()
					.getDrawable(R.drawable.popup_black);
			
			// Sizes are in dp times density. At density 2 the bar width is 220 px, the corner
			// radius 8 px and the bottom margin 60 px.
			float widthBar = 110 * getContext().getResources().getDisplayMetrics().density;
			int radiusRoundedCorners = (int) (4 * getContext().getResources().getDisplayMetrics().density);
			
			float bottomMargin = 30 * getContext().getResources().getDisplayMetrics().density;
			float maxHeightBar = 0;
			
			if (mShowBarText) {
				mPaint.setTextSize(VALUE_FONT_SIZE * getContext().getResources().getDisplayMetrics().scaledDensity);
				Rect bounds = new Rect();
				mPaint.getTextBounds("$", 0, 1, bounds);
				}
				
			//Reserva espaço acima das barras para o texto do índice de solução
			if (mShowISolucao){
				mPaint.setTextSize(VALUE_FONT_SIZE * getContext().getResources().getDisplayMetrics().scaledDensity);
				Rect boundsSol = new Rect();
				mPaint.getTextBounds("$", 0, 1, boundsSol);
				// Leaves room for the index text. Example: height 800, margin 60, text height 10
				// and 24 dp = 48 px give a maxHeightBar of 682 px.
				maxHeightBar = getHeight() - bottomMargin - Math.abs(boundsSol.top - boundsSol.bottom) - 24 * getContext().getResources().getDisplayMetrics().density;
				} else {
					maxHeightBar = getHeight() - bottomMargin;
					}
			
			if (mShowAxis) {
					
				mPaint.setColor(Color.BLACK);
				mPaint.setStrokeWidth(2 * getContext().getResources().getDisplayMetrics().density);
				mPaint.setAlpha(50);
				mPaint.setAntiAlias(true);
				// The axis line sits 10 dp below the bars' bottom edge.
				fullImageCanvas.drawLine(0, getHeight() - bottomMargin + 10 * getContext().getResources().getDisplayMetrics().density, getWidth(),getHeight() - bottomMargin + 10 * getContext().getResources().getDisplayMetrics().density, mPaint);
				}
				
				/** Compensação para que as barras (e a largura) não ultrapassem os limites da tela */
				
				float dynamicMarginLeft = 2 * widthBar;
				// Each bar is posBar wide: the width left after reserving 2 * widthBar per bar,
				// divided by the bar count. Example: width 1080, widthBar 220 and 2 bars give
				// (1080 - 880) / 2 = 100 px. With no bars this float division gives Infinity, and
				// the drawing loop does not run.
				float posBar = (getWidth() - dynamicMarginLeft * mBars.size()) / mBars.size();
				float uToPRatio = 0;
				// uToPRatio ends as the largest value, so the tallest bar reaches maxHeightBar and
				// the others scale to it.
				for (Bar bar : mBars) {
					if (bar.getValue() > uToPRatio) {
						uToPRatio = bar.getValue();
						}
					}
					
				mRectangle = new Rect();
				mRectangleSol = new Rect();
			
			
				int c = 0;
				for (Bar bar : mBars) {
					// Example: value 50 with a maximum of 200 and maxHeightBar 682 gives a bar 170
					// px tall.
					int top = (int) (getHeight() - bottomMargin - bar.getValue() / uToPRatio * maxHeightBar);
					
					//Calculo dinâmico da porcentagem de solução
					int topSol = (int) (getHeight() - bottomMargin - bar.getGetTopSol() / bar.getValue() * maxHeightBar);
					// left = widthBar * (2c + 1) + c * posBar. With widthBar 220 and posBar 100,
					// bar 1 spans 760 to 860 px.
					int left = (int) (widthBar * (2 * c) + widthBar + (c * posBar));
					int right = (int) (widthBar * (2 * c) + widthBar + ((c + 1) * posBar));
					int bottom = (int) (getHeight() - bottomMargin);
					
					//Desenhar a barra
					mRectangle.set(left, top, right, bottom);
					mRectangleSol.set(left, topSol, right, bottom);
					
					//Colorindo a barra de atendimentos total
					mPaint.setColor(bar.getColor());
					mPaint.setAlpha(255);
					fullImageCanvas.drawRect(mRectangle, mPaint);
					
					//Colorindo a barra de percentual de solução
					mPaint.setColor(bar.getColorSol());
					mPaint.setAlpha(255);
					fullImageCanvas.drawRect(mRectangleSol, mPaint);
				
					Path path = new Path();
					// The path and the region are the bar grown by the corner radius on every
					// side. onTouchEvent uses them as the hit area, so touches only match after
					// the first draw.
					RectF rect = new RectF(mRectangle.left - radiusRoundedCorners, mRectangle.top - radiusRoundedCorners, mRectangle.right + radiusRoundedCorners, mRectangle.bottom + radiusRoundedCorners);
					path.addRect (rect, Path.Direction.CW);
					bar.setPath(path);
					bar.setRegion(new Region(mRectangle.left - radiusRoundedCorners, mRectangle.top - radiusRoundedCorners, mRectangle.right + radiusRoundedCorners, mRectangle.bottom + radiusRoundedCorners));
					
					//Caso a opção de axis X seja verdadeira
					if (mShowAxis) {
						mPaint.setTextSize(AXIS_LABEL_FONT_SIZE * getContext().getResources().getDisplayMetrics().scaledDensity);
						int leftPos = (int) ((mRectangle.left + mRectangle.right) / 2 - mPaint.measureText(bar.getName()) / 2);
						int topPos = (int) (getHeight() - 3 * getContext().getResources().getDisplayMetrics().scaledDensity);
						fullImageCanvas.drawText(bar.getName(), leftPos, topPos, mPaint);
						}
					
					//Caso a opcao de mostrar o valor da barra em cima dela.
					if (mShowBarText) {
						mPaint.setTextSize(VALUE_FONT_SIZE * getContext().getResources().getDisplayMetrics().scaledDensity);
						mPaint.setColor(Color.RED);
						String barValue = bar.getValueString() + " atendimentos";
						Rect bounds = new Rect();
						mPaint.getTextBounds(barValue, 0, 4, bounds);
						
						//Definindo os limites para desenhar o popup de valor
						int leftPos = (int) ((mRectangle.left + mRectangle.right) / 2 - mPaint.measureText(bar.getValueString()) / 2 - (30 * getContext().getResources().getDisplayMetrics().density));
						int topPos = (int) (mRectangle.top + (bounds.top - bounds.bottom) - (18 * getContext().getResources().getDisplayMetrics().density));
						popup.setBounds(leftPos, topPos, (int) ((mRectangle.left + mRectangle.right) / 2 + mPaint.measureText(bar.getValueString())/2 + (30 * getContext().getResources().getDisplayMetrics().density)), mRectangle.top);
						
						//Desenhando o popup da barra de total de atendimentos
						popup.draw(fullImageCanvas);
						
						//Desenhando a string do valor de total de atendimentos
						fullImageCanvas.drawText(barValue, (int) ((mRectangle.left + mRectangle.right) / 2 - mPaint.measureText(barValue) / 2),
								mRectangle.top
										- (mRectangle.top - topPos) / 2.0f + Math
										.abs(bounds.top - bounds.bottom) / 2.0f * 0.7f, mPaint);
					}
					
					//Caso a opcao do indice de solução seja verdadeira
					if (mShowISolucao) {
						mPaint.setTextSize(VALUE_FONT_SIZE * getContext().getResources().getDisplayMetrics().scaledDensity);
						mPaint.setColor(Color.WHITE);
						String barSolution = "Índ. Solução " + String.valueOf(bar.getGetTopSol()) + "%";
						
						Rect boundsSol1 = new Rect();
						mPaint.getTextBounds(barSolution, 0, 4, boundsSol1);
						
						//Definindo os limites para desenhar o popup de valor
						int leftPos = (int) ((mRectangle.left + mRectangle.right) / 2 - mPaint.measureText(bar.getValueString()) / 2 - (10 * getContext().getResources().getDisplayMetrics().density));
						int topPos = (int) (getHeight() + bar.getGetTopSol() - bar.getGetTopSol() / bar.getValue() * maxHeightBar);
					
						popup.setBounds(leftPos, topPos, right, mRectangle.top);

						//Desenhando o popup do índice de solução
						popup.draw(fullImageCanvas);
						
						//Desenhando a string do índice de solução
						fullImageCanvas.drawText(barSolution, (int) ((mRectangleSol.left + mRectangleSol.right) / 2 - mPaint.measureText(barSolution) / 2),
								mRectangleSol.top - (mRectangleSol.top - topPos) / 2.0f + Math.abs(boundsSol1.top - boundsSol1.bottom) / 2.0f * 0.7f, mPaint);

					}
					
					// The highlight appears only when a listener is set, because without one a
					// press does nothing.
					if(mIndexSelected == c && mListener != null){
						mPaint.setColor(Color.parseColor("#33B5E5"));
						mPaint.setAlpha(100);
						fullImageCanvas.drawPath(bar.getPath(), mPaint);
						mPaint.setAlpha(255);
					}
					c++;
				}
			
			// Cleared only after every bar has a fresh path and region.
			mShouldUpdate = false;
			}
		
		//Atualizando a bitmap de criação da tela
		canvas.drawBitmap(mFullImage, 0, 0, null);
		}

	
	
	
	// Método responsável pela escuta de eventos dos eventos de click.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Point point = new Point();
		point.x = (int) event.getX();
		point.y = (int) event.getY();

		int c = 0;
		for (Bar bar : mBars) {
			
			Region r = new Region();
			r.setPath(bar.getPath(), bar.getRegion());

			// ACTION_DOWN inside a bar stores its index. On ACTION_UP inside any bar, the listener
			// receives the index stored at ACTION_DOWN, and the selection is then cleared.
			if (r.contains(point.x, point.y) && event.getAction() == MotionEvent.ACTION_DOWN) {
				mIndexSelected = c;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (r.contains(point.x, point.y)) {
					if(mListener != null){
						if(mIndexSelected > -1)
							mListener.onClick(mIndexSelected);
						mIndexSelected = -1;
					}
				}
			} else if(event.getAction() == MotionEvent.ACTION_CANCEL){
				mIndexSelected = -1;
			}
			c++;
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mIndexSelected = -1;
		}
		
		// The whole bitmap is rebuilt so the pressed highlight appears on down and disappears on
		// up or cancel.
		if(event.getAction() == MotionEvent.ACTION_DOWN  || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			mShouldUpdate = true;
			postInvalidate();
		}
		
		// Always consumes the event, so the view keeps getting the later events of the same
		// gesture.
		return true;
	}
	
	
	@Override
	protected void onDetachedFromWindow() {
		

		if (mFullImage != null) {
			// Frees the bitmap's pixel memory when the view leaves the window.
			mFullImage.recycle();
			mFullImage = null;
			}
		
		super.onDetachedFromWindow();

		}
	
	//----------------------------------------------------------------------------------------
	//Os dois métodos abaixo cuidam da ação OnClick das Barras contidas no Bar Graph
	
	public interface OnBarClickedListener {
		/**
		 * index is the bar's position in the list given to setBars.
		 */
		public void onClick(int index);
	}
	
	//METODOS-------------------------------------------------------------------------------------------
	
	public void setOnBarClickedListener(OnBarClickedListener listener) {
		mListener = listener;
	}
	//-------------------------------------------------------------------------------------------------
}
