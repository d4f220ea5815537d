package mobi.alriro.newsticker.type;

/**
 * The sticker categories. getName is the asset folder of a category; HISTORY and DIY have none.
 */
public enum StickerTypeEnum {
    HISTORY("history"), DIY("diy"), SNAP("snap"), EMOJI("emoji"), CUTE("cute"), FRESH("fresh"),
    QUEEN("queen"), TEXT("text"), DEER("deer"), GOLDEN("golden"), MAKEUP("makeup"), GIDDY("giddy"),
    STICKY("sticky"), SUMMER("summer"), DECORATE("decorate"), WRITTING("writing"), CARTOON("cartoon"),
    AMOJI("amoji"), PIXEL("pixel"), CHRISTMAS("christmas"), NEWYEAR("newyear");

    private final String name;

    StickerTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
