/*
 * Serializable bean holding four picture strings (PicSmall, PicNor, PicBig, PicSrc), each followed
 * by its own pair of string fields, plus the isCamera and onLine flags. Only PicSrc and the two
 * flags have setters, so everything else is read-only through this class. equals and hashCode use
 * the same thirteen members, the twelve strings plus isCamera. toString writes the twelve strings
 * as a JSON-style object.
 */
package com.ixnelia.hdhk.hairdressing.model.bean;

import java.io.Serializable;

public class Images implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String PicSmall;
    private String SW;
    private String SH;
    
    private String PicNor;
    private String NW;
    private String NH;
    
    private String PicBig;
    private String BW;
    private String BH;
    
    private String PicSrc;
    private String SrcW;
    private String SrcH;
    
    private boolean isCamera;
    /**
     * Starts true, while isCamera starts false. onLine is left out of equals, hashCode and
     * toString, so two instances that differ only here compare equal and hash alike.
     */
    private boolean onLine = true;

	public String getPicSmall() {
		return PicSmall;
	}

	public String getSW() {
		return SW;
	}

	public String getSH() {
		return SH;
	}
	
	public String getPicNor() {
		return PicNor;
	}

	public String getNW() {
		return NW;
	}

	public String getNH() {
		return NH;
	}
	
	public String getPicBig() {
		return PicBig;
	}

	public String getBW() {
		return BW;
	}

	public String getBH() {
		return BH;
	}

	public String getPicSrc() {
		return PicSrc;
	}

	public String getSrcW() {
		return SrcW;
	}

	public String getSrcH() {
		return SrcH;
	}	
	
    public boolean isCamera() {
		return isCamera;
	}

	public void setCamera(boolean isCamera) {
		this.isCamera = isCamera;
	}
	
	public boolean isOnLine() {
		return onLine;
	}

	public void setOnLine(boolean onLine) {
		this.onLine = onLine;
	}
	
	public void setPicSrc(String picSrc){
		this.PicSrc = picSrc;
	}

	/**
	 * Each value is placed inside quotes as it is, so a null field shows as the text null in
	 * quotes rather than a JSON null; neither flag is written.
	 */
	@Override
	public String toString() {
		return "{\"PicSmall\":\"" + PicSmall +
				 "\", \"SW\":\"" + SW +
				 "\", \"SH\":\"" + SH +
				"\", \"PicNor\":\"" + PicNor +
				 "\", \"NW\":\"" + NW +
				 "\", \"NH\":\"" + NH +
				"\", \"PicBig\":\"" + PicBig +
				 "\", \"BW\":\"" + BW +
				 "\", \"BH\":\"" + BH +
				"\", \"PicSrc\":\"" + PicSrc +
				 "\", \"SrcW\":\"" + SrcW +
				 "\", \"SrcH\":\"" + SrcH + "\"}";
	}
	
	@Override
	public int hashCode() {
		// Folds each member in as result = 31 * result + h, with 0 for a null string, over the
		// same members equals checks, so equal objects always get equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((BH == null) ? 0 : BH.hashCode());
		result = prime * result + ((BW == null) ? 0 : BW.hashCode());
		result = prime * result + ((NH == null) ? 0 : NH.hashCode());
		result = prime * result + ((NW == null) ? 0 : NW.hashCode());
		result = prime * result + ((PicBig == null) ? 0 : PicBig.hashCode());
		result = prime * result + ((PicNor == null) ? 0 : PicNor.hashCode());
		result = prime * result
				+ ((PicSmall == null) ? 0 : PicSmall.hashCode());
		result = prime * result + ((PicSrc == null) ? 0 : PicSrc.hashCode());
		result = prime * result + ((SH == null) ? 0 : SH.hashCode());
		result = prime * result + ((SW == null) ? 0 : SW.hashCode());
		result = prime * result + ((SrcH == null) ? 0 : SrcH.hashCode());
		result = prime * result + ((SrcW == null) ? 0 : SrcW.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (isCamera ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match rather than instanceof, so a subclass instance never
		// equals a plain Images.
		if (getClass() != obj.getClass())
			return false;
		Images other = (Images) obj;
		// Each pair below treats two nulls as equal and a null against a non-null as unequal; the
		// first mismatch returns false at once.
		if (BH == null) {
			if (other.BH != null)
				return false;
		} else if (!BH.equals(other.BH))
			return false;
		if (BW == null) {
			if (other.BW != null)
				return false;
		} else if (!BW.equals(other.BW))
			return false;
		if (NH == null) {
			if (other.NH != null)
				return false;
		} else if (!NH.equals(other.NH))
			return false;
		if (NW == null) {
			if (other.NW != null)
				return false;
		} else if (!NW.equals(other.NW))
			return false;
		if (PicBig == null) {
			if (other.PicBig != null)
				return false;
		} else if (!PicBig.equals(other.PicBig))
			return false;
		if (PicNor == null) {
			if (other.PicNor != null)
				return false;
		} else if (!PicNor.equals(other.PicNor))
			return false;
		if (PicSmall == null) {
			if (other.PicSmall != null)
				return false;
		} else if (!PicSmall.equals(other.PicSmall))
			return false;
		if (PicSrc == null) {
			if (other.PicSrc != null)
				return false;
		} else if (!PicSrc.equals(other.PicSrc))
			return false;
		if (SH == null) {
			if (other.SH != null)
				return false;
		} else if (!SH.equals(other.SH))
			return false;
		if (SW == null) {
			if (other.SW != null)
				return false;
		} else if (!SW.equals(other.SW))
			return false;
		if (SrcH == null) {
			if (other.SrcH != null)
				return false;
		} else if (!SrcH.equals(other.SrcH))
			return false;
		if (SrcW == null) {
			if (other.SrcW != null)
				return false;
		} else if (!SrcW.equals(other.SrcW))
			return false;
		if (isCamera != other.isCamera)
			return false;
		return true;
	}
}
