/*
 * Maps section type ids to holder classes and creates a new holder for an id by reflection. The
 * static block keys each class by the hashCode of a section name string, so a caller must pass
 * that same hash, for example "text".hashCode(), for createHolder to return a TextHolder.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import java.util.HashMap;
import java.util.Map;

public final class HolderFactory {
    /**
     * Filled once in the static initializer and only read after that.
     */
    private static Map<Integer, Class<? extends PictureTextHolder>> holderClasses;

    static {
        holderClasses = new HashMap<>();
        holderClasses.put("title".hashCode(), TitleHolder.class);
        holderClasses.put("certificate".hashCode(), CertificateHolder.class);
        holderClasses.put("choice".hashCode(), ChoiceHolder.class);
        holderClasses.put("ship_notice".hashCode(), ShipNoticeHolder.class);
        holderClasses.put("sub_title".hashCode(), SubTitleHolder.class);
        holderClasses.put("features".hashCode(), FeaturesHolder.class);
        holderClasses.put("table".hashCode(), TableHolder.class);
        holderClasses.put("image".hashCode(), ImageHolder.class);
        holderClasses.put("text".hashCode(), TextHolder.class);
        holderClasses.put("hint".hashCode(), HintHolder.class);
        holderClasses.put("video".hashCode(), VideoHolder.class);
    }

    /**
     * Creates a new instance through the class's no-argument constructor. Returns null when the id
     * is not registered or construction throws, so callers must handle null.
     */
    public static PictureTextHolder createHolder(int typeId) {
        Class<? extends PictureTextHolder> clazz = holderClasses.get(typeId);
        if (clazz != null) {
            try {
                return clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
