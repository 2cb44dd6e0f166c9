/*
 * Builds a title bar from the SVG group "titlebar" with one back button and a text label, and
 * reports presses of the button to an ITitleBarEvents listener as backExecuted. The button shows a
 * cancel or back icon depending on the useCancel flag, and the title text can be replaced later
 * through setTitle.
 */
package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgCommandBar;
import com.zalvono.vfstore.controls.SvgTextLabel;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class TitleBar extends SvgCommandBar implements IButtonEvents {
	
	private ITitleBarEvents events = null;
	private SvgTextLabel titleLabel;
	
	private TitleBar(SVGElement root_, String title_, String backCaption_, boolean useCancel_, ITitleBarEvents events_) {
		super(root_, title_);
		
		SvgButton backButton = new SvgButton(findChildById("btBack"), backCaption_, this);
		// Icons are referenced by SVG fragment id; the shorter create overload passes false, so
		// the back icon is the default.
		if (useCancel_){
			backButton.seticon("#cancelIcon");
		}else{
			backButton.seticon("#backIcon");
		}
		
		titleLabel = new SvgTextLabel(findChildById("Screenheader"), title_);
		
		addControl(backButton,true);
		addControl(titleLabel);
		
		events = events_;
	}
	
	public static TitleBar create(SVGImage svg_, String title_, String backCaption_, ITitleBarEvents events_){
		return create(svg_,title_,backCaption_,false,events_);
	}

	public static TitleBar create(SVGImage svg_, String title_, String backCaption_, boolean useCancel_, ITitleBarEvents events_){

       SVGElement root = (SVGElement)svg_.getDocument().getElementById("titlebar");
       
       return new TitleBar(root,title_,backCaption_,useCancel_,events_);
		
	}
	
	public void btActivated(SvgButton button_) {
		// Every press is treated as back, since the back button is the only button this
		// constructor adds.
		if (events != null){
			events.backExecuted(this);
		}
	}
	
	public void setTitle(String newTitle){
		
		if (titleLabel != null){
			titleLabel.setText(newTitle);
		}
		
	}

	public interface ITitleBarEvents {

		public abstract void backExecuted(TitleBar bar_);

	}
}
