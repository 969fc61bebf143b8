package ru.cyvetec.fengshui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Square compass view: sectors for favourable (green) and unfavourable (red) directions, with the
 * compass bitmap drawn over them.
 */
public class PersonalGuaMap  extends View {


    // Зависящие от размера View константы

    private int outerPadding;
    // Зазор между внешним и внутренним кольцами


    private int innerPadding;
    // Ширина слайдера

    private int valueSliderWidth;
    // Внешний радиус цветового круга


    private int outerWheelRadius;
    // Внутренний радиус цветового круга


    private int innerWheelRadius;
    // Радиус цветового круга

    private int colorWheelRadius;

    private int arrowPointerSize;


    /**
     * Layout parameters are percentages of the view width, turned into pixels in onSizeChanged.
     */
    private final int paramOuterPadding = 2;
    // Зазор между внешним и внутренним кольцами

    private final int paramInnerPadding = 5;
    // Ширина слайдера

    private final int paramValueSliderWidth = 10;
    // Ширина стрелки сэмпла цвета

    private final int paramArrowPointerSize = 4;



    Gua.GuaNumber gua = null;


    /**
     * Конструктор класса.
     *
     * @param context Контекст.
     */
    public PersonalGuaMap(Context context)
    {
        super(context);
        init();
    }

    /**
     * Конструктор класса.
     *
     * @param context Контекст.
     * @param attrs   Набор атрибутов из XML-файла макета.
     */
    public PersonalGuaMap(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Конструктор класса.
     *
     * @param context  Контекст.
     * @param attrs    Набор атрибутов из XML-файла макета.
     * @param defStyle Базовый стиль оформления виджета.
     */
    public PersonalGuaMap(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Метод инициализации переменных, используемых внутри класса виджета.
     */
    public void init()
    {
        SharedPreferences mSettings = getContext().getSharedPreferences(BirthActivity.APP_PREFERENCES, Context.MODE_PRIVATE);
        int number = -1;
        number = mSettings.getInt("number", number);

        gua = new Gua(getContext()).getGua(number);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Forces a square so the circle fits both dimensions.
        int size = Math.min(widthSize, heightSize);

        setMeasuredDimension(size, size);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        innerPadding = w * paramInnerPadding / 100;
        outerPadding = w * paramOuterPadding  / 100;

        arrowPointerSize = w * paramArrowPointerSize / 100;
        valueSliderWidth = w * paramValueSliderWidth / 100;

        // Example at w = 500: padding 10, arrow 20, slider 50, inner gap 25, giving radii 220, 170
        // and 145.
        outerWheelRadius = w / 2 - outerPadding - arrowPointerSize;
        innerWheelRadius = outerWheelRadius - valueSliderWidth;
        colorWheelRadius = innerWheelRadius - innerPadding;
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {

        // Radii come from width only; onMeasure keeps width and height equal, so the circle stays
        // centred.
        int center_x = getWidth() / 2;
        int center_y = getHeight() / 2;

        RectF oval = new RectF();
        // The bitmap is decoded on every draw.
        Bitmap compass_real = BitmapFactory.decodeResource(getResources(), R.drawable.img_compass2);

        Paint floorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        floorPaint.setStyle(Paint.Style.FILL);
        floorPaint.setStrokeWidth(2);

        oval.set(center_x - colorWheelRadius, center_y - colorWheelRadius,
                center_x + colorWheelRadius, center_y + colorWheelRadius
        );


        int color;
        float[] hsv;

        // Благоприятные направления — зелёные секторы, каждый следующий светлее
        hsv = new float[]{
                120f,
                1f,
                0.6f
        };


        // Each later sector has saturation 0.25 lower and value 0.1 higher; a fifth sector would
        // get negative saturation, so the shading assumes at most four entries.
        for(int i = 0; i < gua.positiveCount(); i++)
        {
            color =  Color.HSVToColor( hsv);
            floorPaint.setColor(color);
            hsv[1] -= 0.25f;
            hsv[2] += 0.1f;
            // Each direction fills a 45-degree wedge starting at its angle, eight wedges per full
            // circle.
            canvas.drawArc(oval, Gua.Directions.getAngleStart(gua.getPositive(i)), Gua.Octa, true, floorPaint);
        }

        // Неблагоприятные направления — красные секторы
        hsv = new float[]{
                0f,
                1f,
                0.6f
        };
        for(int i = 0; i < gua.negativeCount(); i++)
        {
            color =  Color.HSVToColor( hsv);
            floorPaint.setColor(color);
            hsv[1] -= 0.25f;
            hsv[2] += 0.1f;
            canvas.drawArc(oval, Gua.Directions.getAngleStart(gua.getNegative(i)), Gua.Octa, true, floorPaint);
        }


        // Краска для отображения цветового круга
        Paint colorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorWheelPaint.setAntiAlias(true);
        colorWheelPaint.setDither(true);

        Rect oval_c = new Rect();
        oval_c.set(0, 0, compass_real.getWidth(),compass_real.getHeight());
        // The whole compass image is scaled into the same oval, so it sits on top of the coloured
        // sectors.
        canvas.drawBitmap(compass_real, oval_c, oval, colorWheelPaint);
    }


    /**
     * Метод обработки события касания сенсорного экрана.
     *
     * @param event Событие, соответствующее касанию.
     *
     * @return Результат обработки события родительским классом.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // Every branch is empty; touches fall through to the default View handling.
        int action = event.getAction();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        return super.onTouchEvent(event);


    }


    // Сохраняем состояние родительского класса в Bundle под ключом "super".

    @Override
    protected Parcelable onSaveInstanceState()
    {
        // Only the parent state is saved; the gua is reloaded from preferences in init.
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    // Восстанавливаем состояние родительского класса, сохранённое в onSaveInstanceState().

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        // Accepts both the bundle written above and a plain parent state.
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            Parcelable superSavedState = bundle.getParcelable("super");
            super.onRestoreInstanceState(superSavedState);
        } else
        {
            super.onRestoreInstanceState(state);
        }

    }

}
