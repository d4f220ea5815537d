/*
 * Builds one in-memory catalogue of photo background choices (solid colours, asset-backed images,
 * tiles, textures and watercolours) and serves it through the WBManager interface. The private
 * constructor creates every entry once through the initAssetItem overloads, which choose a
 * BgImageRes subclass from the BgResType. It then copies references into per-type lists that keep
 * the master list's order. getInstance hands out the single shared instance. Lookups work by
 * position in the master list, by position in a per-type list, or by name, so each entry has two
 * separate indexes.
 */
package mobi.alriro.collagemaker.resource;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.collagemaker.activity.SysConfig;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.WBRes.LocationType;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * 照片背景图的资源管理器
 */
public class BgImageManager implements WBManager {
	
	/**
	 * Lazily created shared instance. It stays null until the first getInstance call, then holds
	 * the manager, and the Context it was built with, for as long as the class stays loaded.
	 */
	private static BgImageManager bgImageManager;
	/**
	 * Master list in insertion order, 123 entries in total. getCount(), getRes(int) and
	 * indexOf(BgImageRes) all number entries by position here. Names repeat (S1 is added four
	 * times), so a name is not a unique key.
	 */
	private List<WBRes> resList;
	/**
	 * Per-type views that the constructor loops fill from resList. They hold the same objects, so
	 * one entry has different positions in the two numberings: C6 is 5 in colorList but 6 in
	 * resList.
	 */
	private List<WBRes> colorList;
	private List<WBRes> imageList;
	private List<WBRes> tileList;
	private List<WBRes> textureList;
	private List<WBRes> watercolorList;
	private List<WBRes> halloweenList;
	/**
	 * Set on every resource built by the initAssetItem overloads. It is the Context given to the
	 * first getInstance call, because the constructor runs only once.
	 */
	private Context context;

	/**
	 * Order matters. Every entry must be in resList before the partition loops at the end run,
	 * since each loop scans resList once. An entry added after them would be reachable through
	 * getRes(int) but through no per-type lookup.
	 */
	private BgImageManager(Context context) {
		this.resList=new ArrayList<WBRes>();
		this.colorList=new ArrayList<WBRes>();
		this.imageList=new ArrayList<WBRes>();
		this.tileList=new ArrayList<WBRes>();
		this.textureList=new ArrayList<WBRes>();
		this.watercolorList=new ArrayList<WBRes>();
		this.halloweenList=new ArrayList<WBRes>();
		this.context=context;
		
		// The only IMAGE entry, so imageList ends with exactly one element and getRes(0, IMAGE)
		// returns it; it sits at position 0 of resList.
		resList.add(initAssetItem("bg_blur", "backgrounds/icon/blur.png","",BgResType.IMAGE));

		// C1 to C5 go through the int-colour overload and become BgColorImageRes objects, each
		// carrying only a colour value.
		resList.add(initAssetItem("C1", 0xFFFFFFFF,BgResType.COLOR));// 白色
		resList.add(initAssetItem("C2", Color.parseColor("#373737"),BgResType.COLOR));// 黑色
		resList.add(initAssetItem("C3", Color.parseColor("#4285f4"),BgResType.COLOR));// blue
		resList.add(initAssetItem("C4", Color.parseColor("#FF4081"),BgResType.COLOR));// FF4081
		resList.add(initAssetItem("C5", Color.parseColor("#f8e71c"),BgResType.COLOR));// yellow
		
		// These COLOR entries use the file-path overload. COLOR matches neither the tile branch
		// nor the MAGBG branch, so they become plain BgImageRes objects tagged COLOR. colorList
		// therefore ends with C1 to C15 (15 entries) mixing colour objects and image objects, and
		// callers of getRes(pos, COLOR) can receive either kind.
		resList.add(initAssetItem("C6", "backgrounds/icon/img_bg_4.jpg","backgrounds/image/img_bg_4.jpg",BgResType.COLOR));
		resList.add(initAssetItem("C7", "backgrounds/icon/img_bg_5.jpg","backgrounds/image/img_bg_5.jpg",BgResType.COLOR));
		resList.add(initAssetItem("C8", "backgrounds/icon/img_bg_6.jpg","backgrounds/image/img_bg_6.jpg",BgResType.COLOR));
		resList.add(initAssetItem("C9", "backgrounds/icon/img_bg_7.jpg","backgrounds/image/img_bg_7.jpg",BgResType.COLOR));
		resList.add(initAssetItem("C10", "backgrounds/icon/img_bg_8.jpg","backgrounds/image/img_bg_8.jpg",BgResType.COLOR));
		resList.add(initAssetItem("C11", "backgrounds/icon/img_bg_9.jpg","backgrounds/image/img_bg_9.jpg",BgResType.COLOR));
		
		resList.add(initAssetItem("C12", "backgrounds/icon/img_bg_1.jpg","backgrounds/image/img_bg_1.jpg",BgResType.COLOR));
		resList.add(initAssetItem("C13", "backgrounds/icon/img_bg_2.jpg","backgrounds/image/img_bg_2.jpg",BgResType.COLOR));
		resList.add(initAssetItem("C14", "backgrounds/icon/img_bg_3.jpg","backgrounds/image/img_bg_3.jpg",BgResType.COLOR));
		resList.add(initAssetItem("C15", "backgrounds/icon/img_bg_10.jpg","backgrounds/image/img_bg_10.jpg",BgResType.COLOR));
		
		// Tile entries become BgTileImageRes. P1 is the first TILE entry in resList (position 16),
		// so it is tileList position 0 and the entry getTileResFirst returns.
		resList.add(initAssetItem("P1", "backgrounds/tile/icon/tile_icon_27.jpg","backgrounds/tile/image/tile_27.jpg",BgResType.TILE));
		resList.add(initAssetItem("P2", "backgrounds/tile/icon/tile_icon_23.jpg","backgrounds/tile/image/tile_23.jpg",BgResType.TILE));
		resList.add(initAssetItem("P3", "backgrounds/tile/icon/tile_icon_24.jpg","backgrounds/tile/image/tile_24.png",BgResType.TILE));
		resList.add(initAssetItem("P4", "backgrounds/tile/icon/tile_icon_25.jpg","backgrounds/tile/image/tile_25.jpg",BgResType.TILE));
		// The full-size asset path is picked once, at construction, from SysConfig.isMinScreen().
		// Because the manager is shared, a later change in that result does not alter the stored
		// path.
		resList.add(initAssetItem("P5", "backgrounds/tile/icon/tile_icon_26.jpg",SysConfig.isMinScreen()?"backgrounds/tile/image/tile_26_min.jpg":"backgrounds/tile/image/tile_26.jpg",BgResType.TILE));
		resList.add(initAssetItem("P6", "backgrounds/tile/icon/tile_icon_01.jpg","backgrounds/tile/image/tile_01.jpg",BgResType.TILE));
		resList.add(initAssetItem("P7", "backgrounds/tile/icon/tile_icon_02.jpg","backgrounds/tile/image/tile_02.jpg",BgResType.TILE));
		resList.add(initAssetItem("P8", "backgrounds/tile/icon/tile_icon_03.jpg","backgrounds/tile/image/tile_03.jpg",BgResType.TILE));
		resList.add(initAssetItem("P9", "backgrounds/tile/icon/tile_icon_04.jpg","backgrounds/tile/image/tile_04.jpg",BgResType.TILE));
		resList.add(initAssetItem("P10", "backgrounds/tile/icon/tile_icon_05.jpg","backgrounds/tile/image/tile_05.jpg",BgResType.TILE));
		resList.add(initAssetItem("P11", "backgrounds/tile/icon/tile_icon_06.jpg","backgrounds/tile/image/tile_06.jpg",BgResType.TILE));
		resList.add(initAssetItem("P12", "backgrounds/tile/icon/tile_icon_07.jpg","backgrounds/tile/image/tile_07.jpg",BgResType.TILE));
		resList.add(initAssetItem("P13", "backgrounds/tile/icon/tile_icon_08.jpg","backgrounds/tile/image/tile_08.jpg",BgResType.TILE));
		resList.add(initAssetItem("P14", "backgrounds/tile/icon/tile_icon_09.jpg","backgrounds/tile/image/tile_09.jpg",BgResType.TILE));
		resList.add(initAssetItem("P15", "backgrounds/tile/icon/tile_icon_10.jpg","backgrounds/tile/image/tile_10.jpg",BgResType.TILE));
		resList.add(initAssetItem("P16", "backgrounds/tile/icon/tile_icon_11.jpg","backgrounds/tile/image/tile_11.jpg",BgResType.TILE));
		resList.add(initAssetItem("P17", "backgrounds/tile/icon/tile_icon_12.jpg","backgrounds/tile/image/tile_12.jpg",BgResType.TILE));
		resList.add(initAssetItem("P18", "backgrounds/tile/icon/tile_icon_14.jpg","backgrounds/tile/image/tile_14.jpg",BgResType.TILE));
		resList.add(initAssetItem("P19", "backgrounds/tile/icon/tile_icon_15.jpg","backgrounds/tile/image/tile_15.jpg",BgResType.TILE));
		resList.add(initAssetItem("P20", "backgrounds/tile/icon/tile_icon_16.jpg","backgrounds/tile/image/tile_16.jpg",BgResType.TILE));
		resList.add(initAssetItem("P21", "backgrounds/tile/icon/tile_icon_17.jpg","backgrounds/tile/image/tile_17.jpg",BgResType.TILE));
		resList.add(initAssetItem("P22", "backgrounds/tile/icon/tile_icon_18.jpg","backgrounds/tile/image/tile_18.jpg",BgResType.TILE));
		resList.add(initAssetItem("P23", "backgrounds/tile/icon/tile_icon_19.jpg","backgrounds/tile/image/tile_19.jpg",BgResType.TILE));
		resList.add(initAssetItem("P24", "backgrounds/tile/icon/tile_icon_20.jpg","backgrounds/tile/image/tile_20.jpg",BgResType.TILE));
		resList.add(initAssetItem("P25", "backgrounds/tile/icon/tile_icon_21.jpg","backgrounds/tile/image/tile_21.jpg",BgResType.TILE));
		resList.add(initAssetItem("P26", "backgrounds/tile/icon/tile_icon_22.jpg","backgrounds/tile/image/tile_22.jpg",BgResType.TILE));
		
		// Texture entries pass the same asset path for icon and image. They fill textureList
		// positions 0 to 10.
		resList.add(initAssetItem("T1", "backgrounds/texture/icon/texture_icon_01.jpg","backgrounds/texture/icon/texture_icon_01.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("T2", "backgrounds/texture/icon/texture_icon_02.jpg","backgrounds/texture/icon/texture_icon_02.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("T3", "backgrounds/texture/icon/texture_icon_03.jpg","backgrounds/texture/icon/texture_icon_03.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("T4", "backgrounds/texture/icon/texture_icon_04.jpg","backgrounds/texture/icon/texture_icon_04.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("T5", "backgrounds/texture/icon/texture_icon_05.jpg","backgrounds/texture/icon/texture_icon_05.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("T6", "backgrounds/texture/icon/texture_icon_06.jpg","backgrounds/texture/icon/texture_icon_06.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("T7", "backgrounds/texture/icon/texture_icon_07.jpg","backgrounds/texture/icon/texture_icon_07.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("T8", "backgrounds/texture/icon/texture_icon_08.jpg","backgrounds/texture/icon/texture_icon_08.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("T9", "backgrounds/texture/icon/texture_icon_09.jpg","backgrounds/texture/icon/texture_icon_09.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("T10", "backgrounds/texture/icon/texture_icon_10.jpg","backgrounds/texture/icon/texture_icon_10.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("T11", "backgrounds/texture/icon/texture_icon_11.jpg","backgrounds/texture/icon/texture_icon_11.jpg",BgResType.TEXTURE));

		// Watercolour entries also reuse the icon path as the image path. They fill watercolorList
		// positions 0 to 23.
		resList.add(initAssetItem("W1", "backgrounds/watercolor/icon/watercolor_icon_01.jpg","backgrounds/watercolor/icon/watercolor_icon_01.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W2", "backgrounds/watercolor/icon/watercolor_icon_02.jpg","backgrounds/watercolor/icon/watercolor_icon_02.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W3", "backgrounds/watercolor/icon/watercolor_icon_03.jpg","backgrounds/watercolor/icon/watercolor_icon_03.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W4", "backgrounds/watercolor/icon/watercolor_icon_04.jpg","backgrounds/watercolor/icon/watercolor_icon_04.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W5", "backgrounds/watercolor/icon/watercolor_icon_05.jpg","backgrounds/watercolor/icon/watercolor_icon_05.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W6", "backgrounds/watercolor/icon/watercolor_icon_06.jpg","backgrounds/watercolor/icon/watercolor_icon_06.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W7", "backgrounds/watercolor/icon/watercolor_icon_07.jpg","backgrounds/watercolor/icon/watercolor_icon_07.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W8", "backgrounds/watercolor/icon/watercolor_icon_08.jpg","backgrounds/watercolor/icon/watercolor_icon_08.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W9", "backgrounds/watercolor/icon/watercolor_icon_09.jpg","backgrounds/watercolor/icon/watercolor_icon_09.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W10", "backgrounds/watercolor/icon/watercolor_icon_10.jpg","backgrounds/watercolor/icon/watercolor_icon_10.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W11", "backgrounds/watercolor/icon/watercolor_icon_11.jpg","backgrounds/watercolor/icon/watercolor_icon_11.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W12", "backgrounds/watercolor/icon/watercolor_icon_12.jpg","backgrounds/watercolor/icon/watercolor_icon_12.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W13", "backgrounds/watercolor/icon/watercolor_icon_13.jpg","backgrounds/watercolor/icon/watercolor_icon_13.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W14", "backgrounds/watercolor/icon/watercolor_icon_14.jpg","backgrounds/watercolor/icon/watercolor_icon_14.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W15", "backgrounds/watercolor/icon/watercolor_icon_15.jpg","backgrounds/watercolor/icon/watercolor_icon_15.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W16", "backgrounds/watercolor/icon/watercolor_icon_16.jpg","backgrounds/watercolor/icon/watercolor_icon_16.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W17", "backgrounds/watercolor/icon/watercolor_icon_17.jpg","backgrounds/watercolor/icon/watercolor_icon_17.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W18", "backgrounds/watercolor/icon/watercolor_icon_18.jpg","backgrounds/watercolor/icon/watercolor_icon_18.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W19", "backgrounds/watercolor/icon/watercolor_icon_19.jpg","backgrounds/watercolor/icon/watercolor_icon_19.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W20", "backgrounds/watercolor/icon/watercolor_icon_20.jpg","backgrounds/watercolor/icon/watercolor_icon_20.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W21", "backgrounds/watercolor/icon/watercolor_icon_21.jpg","backgrounds/watercolor/icon/watercolor_icon_21.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W22", "backgrounds/watercolor/icon/watercolor_icon_22.jpg","backgrounds/watercolor/icon/watercolor_icon_22.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W23", "backgrounds/watercolor/icon/watercolor_icon_23.jpg","backgrounds/watercolor/icon/watercolor_icon_23.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("W24", "backgrounds/watercolor/icon/watercolor_icon_24.jpg","backgrounds/watercolor/icon/watercolor_icon_24.jpg",BgResType.WATERCOLOR));
		
		// Tagged TEXTURE, so these land in textureList right after T11, at positions 11 to 19.
		// Being the earliest S entries in resList, they are what getRes("S1") through getRes("S9")
		// return.
		resList.add(initAssetItem("S1", "backgrounds/halloween/icon/img_bg_01.jpg","backgrounds/halloween/icon/img_bg_01.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S2", "backgrounds/halloween/icon/img_bg_02.jpg","backgrounds/halloween/icon/img_bg_02.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S3", "backgrounds/halloween/icon/img_bg_03.jpg","backgrounds/halloween/icon/img_bg_03.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S4", "backgrounds/halloween/icon/img_bg_04.jpg","backgrounds/halloween/icon/img_bg_04.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S5", "backgrounds/halloween/icon/img_bg_05.jpg","backgrounds/halloween/icon/img_bg_05.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S6", "backgrounds/halloween/icon/img_bg_06.jpg","backgrounds/halloween/icon/img_bg_06.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S7", "backgrounds/halloween/icon/img_bg_07.jpg","backgrounds/halloween/icon/img_bg_07.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S8", "backgrounds/halloween/icon/img_bg_08.jpg","backgrounds/halloween/icon/img_bg_08.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S9", "backgrounds/halloween/icon/img_bg_09.jpg","backgrounds/halloween/icon/img_bg_09.jpg",BgResType.TEXTURE));
		
	    // Also TEXTURE, filling textureList positions 20 to 32 for 33 texture entries in all.
	    // Their names repeat the ones just above, so name lookup never reaches them.
	    resList.add(initAssetItem("S1", "backgrounds/texture/icon/img_bg_01.jpg","backgrounds/texture/icon/img_bg_01.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S2", "backgrounds/texture/icon/img_bg_02.jpg","backgrounds/texture/icon/img_bg_02.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S3", "backgrounds/texture/icon/img_bg_03.jpg","backgrounds/texture/icon/img_bg_03.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S4", "backgrounds/texture/icon/img_bg_04.jpg","backgrounds/texture/icon/img_bg_04.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S5", "backgrounds/texture/icon/img_bg_05.jpg","backgrounds/texture/icon/img_bg_05.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S6", "backgrounds/texture/icon/img_bg_06.jpg","backgrounds/texture/icon/img_bg_06.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S7", "backgrounds/texture/icon/img_bg_07.jpg","backgrounds/texture/icon/img_bg_07.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S8", "backgrounds/texture/icon/img_bg_08.jpg","backgrounds/texture/icon/img_bg_08.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S9", "backgrounds/texture/icon/img_bg_09.jpg","backgrounds/texture/icon/img_bg_09.jpg",BgResType.TEXTURE));
		resList.add(initAssetItem("S10", "backgrounds/texture/icon/img_bg_10.jpg","backgrounds/texture/icon/img_bg_10.jpg",BgResType.TEXTURE));
		 resList.add(initAssetItem("S11", "backgrounds/texture/icon/img_bg_11.jpg","backgrounds/texture/icon/img_bg_11.jpg",BgResType.TEXTURE));
		 resList.add(initAssetItem("S12", "backgrounds/texture/icon/img_bg_12.jpg","backgrounds/texture/icon/img_bg_12.jpg",BgResType.TEXTURE));
		 resList.add(initAssetItem("S13", "backgrounds/texture/icon/img_bg_13.jpg","backgrounds/texture/icon/img_bg_13.jpg",BgResType.TEXTURE));

		// Tagged TILE, so they follow P26 in tileList at positions 26 to 41, giving 42 tile
		// entries.
		resList.add(initAssetItem("S1", "backgrounds/tile/icon/img_bg_01.jpg","backgrounds/tile/icon/img_bg_01.jpg",BgResType.TILE));
		resList.add(initAssetItem("S2", "backgrounds/tile/icon/img_bg_02.jpg","backgrounds/tile/icon/img_bg_02.jpg",BgResType.TILE));
		resList.add(initAssetItem("S3", "backgrounds/tile/icon/img_bg_03.jpg","backgrounds/tile/icon/img_bg_03.jpg",BgResType.TILE));
		resList.add(initAssetItem("S4", "backgrounds/tile/icon/img_bg_04.jpg","backgrounds/tile/icon/img_bg_04.jpg",BgResType.TILE));
		resList.add(initAssetItem("S5", "backgrounds/tile/icon/img_bg_05.jpg","backgrounds/tile/icon/img_bg_05.jpg",BgResType.TILE));
		resList.add(initAssetItem("S6", "backgrounds/tile/icon/img_bg_06.jpg","backgrounds/tile/icon/img_bg_06.jpg",BgResType.TILE));
		resList.add(initAssetItem("S7", "backgrounds/tile/icon/img_bg_07.jpg","backgrounds/tile/icon/img_bg_07.jpg",BgResType.TILE));
		resList.add(initAssetItem("S8", "backgrounds/tile/icon/img_bg_08.jpg","backgrounds/tile/icon/img_bg_08.jpg",BgResType.TILE));
		resList.add(initAssetItem("S9", "backgrounds/tile/icon/img_bg_09.jpg","backgrounds/tile/icon/img_bg_09.jpg",BgResType.TILE));
		resList.add(initAssetItem("S10", "backgrounds/tile/icon/img_bg_10.jpg","backgrounds/tile/icon/img_bg_10.jpg",BgResType.TILE));
		resList.add(initAssetItem("S11", "backgrounds/tile/icon/img_bg_11.jpg","backgrounds/tile/icon/img_bg_11.jpg",BgResType.TILE));
		resList.add(initAssetItem("S12", "backgrounds/tile/icon/img_bg_12.jpg","backgrounds/tile/icon/img_bg_12.jpg",BgResType.TILE));
		resList.add(initAssetItem("S13", "backgrounds/tile/icon/img_bg_13.jpg","backgrounds/tile/icon/img_bg_13.jpg",BgResType.TILE));
		resList.add(initAssetItem("S14", "backgrounds/tile/icon/img_bg_14.jpg","backgrounds/tile/icon/img_bg_14.jpg",BgResType.TILE));
		resList.add(initAssetItem("S15", "backgrounds/tile/icon/img_bg_15.jpg","backgrounds/tile/icon/img_bg_15.jpg",BgResType.TILE));
		resList.add(initAssetItem("S16", "backgrounds/tile/icon/img_bg_16.jpg","backgrounds/tile/icon/img_bg_16.jpg",BgResType.TILE));
		
		// Tagged WATERCOLOR, so they follow W24 at watercolorList positions 24 to 31, giving 32
		// watercolour entries.
		resList.add(initAssetItem("S1", "backgrounds/watercolor/icon/img_bg_01.jpg","backgrounds/watercolor/icon/img_bg_01.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("S2", "backgrounds/watercolor/icon/img_bg_02.jpg","backgrounds/watercolor/icon/img_bg_02.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("S3", "backgrounds/watercolor/icon/img_bg_03.jpg","backgrounds/watercolor/icon/img_bg_03.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("S4", "backgrounds/watercolor/icon/img_bg_04.jpg","backgrounds/watercolor/icon/img_bg_04.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("S5", "backgrounds/watercolor/icon/img_bg_05.jpg","backgrounds/watercolor/icon/img_bg_05.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("S6", "backgrounds/watercolor/icon/img_bg_06.jpg","backgrounds/watercolor/icon/img_bg_06.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("S7", "backgrounds/watercolor/icon/img_bg_07.jpg","backgrounds/watercolor/icon/img_bg_07.jpg",BgResType.WATERCOLOR));
		resList.add(initAssetItem("S8", "backgrounds/watercolor/icon/img_bg_08.jpg","backgrounds/watercolor/icon/img_bg_08.jpg",BgResType.WATERCOLOR));
		
		// Five passes over resList, one per type, and each keeps resList order within its type.
		// The instanceof check skips any WBRes that is not a BgImageRes; every entry added above
		// passes it. A MAGBG entry would go into none of the lists.
		for (WBRes res : resList) {
			if (res instanceof BgImageRes) {
				if (((BgImageRes) res).getBgType() == BgResType.COLOR) {
					colorList.add(res);
				}

			}
		}
		
		for (WBRes res : resList) {
			if (res instanceof BgImageRes) {
				if (((BgImageRes) res).getBgType() == BgResType.IMAGE) {
					imageList.add(res);
				}
				
			}
		}
		
		for (WBRes res : resList) {
			if (res instanceof BgImageRes) {
				if (((BgImageRes) res).getBgType() == BgResType.TILE) {
					tileList.add(res);
				}
				
			}
		}
		
		for (WBRes res : resList) {
			if (res instanceof BgImageRes) {
				if (((BgImageRes) res).getBgType() == BgResType.TEXTURE) {
					textureList.add(res);
				}
				
			}
		}
		

		for (WBRes res : resList) {
			if (res instanceof BgImageRes) {
				if (((BgImageRes) res).getBgType() == BgResType.WATERCOLOR) {
					watercolorList.add(res);
				}

			}
		}
	}

	/**
	 * Builds the manager on the first call only. Later calls return that same instance and ignore
	 * their context argument, so the stored Context is whichever one arrived first.
	 */
	public static BgImageManager getInstance(Context context) {
		if (bgImageManager == null) {
			bgImageManager = new BgImageManager(context);
		}
		return bgImageManager;
	}

	/**
	 * Builds a plain BgImageRes whose icon and image are both read from assets
	 * (LocationType.ASSERT). It leaves the BgResType unset, so the four-argument overload sets it
	 * afterwards.
	 */
	protected BgImageRes initAssetItem(String name, String iconName,
									   String imageName) {
		BgImageRes item = new BgImageRes();
		item.setContext(context);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(LocationType.ASSERT);
		item.setImageFileName(imageName);
		item.setImageType(LocationType.ASSERT);
		return item;
	}
	

	/**
	 * Picks the concrete class from the type: TILE, TEXTURE and WATERCOLOR give BgTileImageRes,
	 * MAGBG gives BgMagImageRes, and any other type, such as COLOR or IMAGE, goes to the
	 * three-argument overload.
	 */
	protected BgImageRes initAssetItem(String name, String iconName,
			String imageName, BgResType type) {
		BgImageRes res;
		// The tile class covers three types, so tile, texture and watercolour entries all share
		// one concrete class and differ only in their type tag.
		if (type==BgResType.TILE||type==BgResType.TEXTURE||type==BgResType.WATERCOLOR){
			res = new BgTileImageRes();
			res.setContext(context);
			res.setName(name);
			res.setIconFileName(iconName);
			res.setIconType(LocationType.ASSERT);
			res.setImageFileName(imageName);
			res.setImageType(LocationType.ASSERT);
		}else if (type==BgResType.MAGBG){
			res = new BgMagImageRes();
			res.setContext(context);
			res.setName(name);
			res.setIconFileName(iconName);
			res.setIconType(LocationType.ASSERT);
			res.setImageFileName(imageName);
			res.setImageType(LocationType.ASSERT);
		}else{
			res = initAssetItem(name, iconName, imageName);
		}
		// Set after every branch so each returned entry carries the tag that the constructor's
		// partition loops test. Without it, file-based entries would reach no per-type list.
		res.setBgType(type);
		return res;
	}

	/**
	 * Colour entries get no icon or image file name, only the colour. Their location types are
	 * still set to ASSERT like the asset-backed entries.
	 */
	protected BgImageRes initAssetItem(String name, int color) {
		BgColorImageRes item = new BgColorImageRes();
		item.setContext(context);
		item.setName(name);
		item.setColor(color);
		item.setIconType(LocationType.ASSERT);
		item.setImageType(LocationType.ASSERT);
		return item;
	}
	
	/**
	 * Adds the type tag to a colour entry; C1 to C5 pass COLOR, which places them at colorList
	 * positions 0 to 4.
	 */
	protected BgImageRes initAssetItem(String name, int color,BgResType type) {
		BgImageRes res = initAssetItem(name, color);
		res.setBgType(type);
		return res;
	}

	/**
	 * Counts every entry, duplicates included: 123 with the list built above.
	 */
	@Override
	public int getCount() {
		return resList.size();
	}
	/**
	 * Size of the matching per-type list. MAGBG or any other type without a list gives 0. With the
	 * entries above: COLOR 15, IMAGE 1, TILE 42, TEXTURE 33, WATERCOLOR 32.
	 */
	public int getCount(BgResType type) {
		int sum=0;
		switch (type) {
		case COLOR:
			sum=colorList.size();
			break;
		case IMAGE:
			sum=imageList.size();
			break;
		case TILE:
			sum=tileList.size();
			break;
		case TEXTURE:
			sum=textureList.size();
			break;
		case WATERCOLOR:
			sum=watercolorList.size();
			break;
		default:
			break;
		}
		return sum;
	}

	/**
	 * Position in the master list; getRes(0) is bg_blur and getRes(1) is C1. An out-of-range
	 * position throws IndexOutOfBoundsException from List.get.
	 */
	@Override
	public WBRes getRes(int pos) {
		return resList.get(pos);
	}
	/**
	 * Position within the per-type list, not within resList. For example, getRes(0, TILE) is P1
	 * and getRes(26, TILE) is the tile S1. An out-of-range position throws from List.get. A type
	 * without a list returns null.
	 */
	public WBRes getRes(int pos,BgResType type) {
		WBRes res=null;
		switch (type) {
		case COLOR:
			res=colorList.get(pos);
			break;
		case IMAGE:
			res=imageList.get(pos);
			break;
		case TILE:
			res=tileList.get(pos);
			break;
		case TEXTURE:
			res=textureList.get(pos);
			break;
		case WATERCOLOR:
			res = watercolorList.get(pos);
			break;
		default:
			break;
		}
		return res;
	}
	/**
	 * Linear scan that returns the first entry whose name equals the argument, or null if none
	 * does. Because names repeat, the earliest entry wins: "S3" yields the TEXTURE entry from the
	 * halloween folder, never the later tile or watercolour S3.
	 */
	@Override
	public WBRes getRes(String name) {
		WBRes res=null;
		for (int i = 0; i < resList.size(); i++) {
			WBRes r=resList.get(i);
			if (r.getName().compareTo(name)==0) {
				res=r;
				break;
			}
		}
		return res;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}

	/**
	 * Uses List.indexOf, so the match goes through equals and returns the first hit. The result is
	 * -1 when the entry is not in that type's list or the type has no list. For example, P1 gives
	 * 0 for TILE but -1 for COLOR.
	 */
	public int indexOf(BgImageRes res,BgResType type) {
		int index=-1;
		switch (type) {
		case COLOR:
			index=colorList.indexOf(res);
			break;
		case IMAGE:
			index=imageList.indexOf(res);
			break;
		case TILE:
			index=tileList.indexOf(res);
			break;
		case TEXTURE:
			index=textureList.indexOf(res);
			break;
		case WATERCOLOR:
			index=watercolorList.indexOf(res);
			break;
		default:
			break;
		}
		return index;
	}
	/**
	 * Position in the master list, the same numbering getRes(int) uses; P1 gives 16 here against 0
	 * in tileList.
	 */
	public int indexOf(BgImageRes res) {
		return resList.indexOf(res);
	}

	/**
	 * Returns P1, the first TILE entry. The cast is needed because tileList is typed as WBRes.
	 * get(0) would throw on an empty list, but the constructor leaves 42 entries in it.
	 */
	public BgImageRes getTileResFirst() {
		return (BgImageRes)(tileList.get(0));
	}
	

}
