package dorvidor.app.pureweather;

/**
 * The custom views' attributes: the array that aapt makes from res/values/attrs.xml.
 */
public final class CustomViewAttrs {
    public static final int[] MyCustomView = R.styleable.MyCustomView;
}
