/*
 * Lets the user rate and review a downloadable item: stars are picked in a rating bar, a user name
 * and a review are typed through the native text screen, and the title bar's confirm sends them.
 * Each text box shows a localized placeholder when empty, so every read compares against that
 * placeholder and treats it as empty. confirmAction checks the mix of rating, name and review,
 * then either sends through the store API and navigates back with a reload, or shows an alert. A
 * configured nowplus user name replaces the editable name throughout.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgEditableMultiText;
import com.zalvono.vfstore.controls.SvgEditableMultiText.ISvgEditableMultiTextEvents;
import com.zalvono.vfstore.controls.SvgEditableText;
import com.zalvono.vfstore.controls.SvgEditableText.IEditableTextEvents;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.controls.custom.DualButtonTitleBar;
import com.zalvono.vfstore.controls.custom.DualButtonTitleBar.IDualBtTitleBarEvents;
import com.zalvono.vfstore.controls.custom.RatingBar;
import com.zalvono.vfstore.controls.custom.RatingBar.IRatingBarEvents;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.ITextReceiver;
import com.zalvono.vfstore.interfaces.custom.IAppController;

import org.w3c.dom.svg.SVGElement;

public class AddRateReviewPage extends GuiForm implements SvgEditableMultiText.ISvgEditableMultiTextEvents, SvgEditableText.IEditableTextEvents, DualButtonTitleBar.IDualBtTitleBarEvents, RatingBar.IRatingBarEvents, ITextReceiver {
	private SvgEditableText userNameBox;
	private SvgEditableMultiText reviewBox;
	private SvgTextLabel userNameLabel;
	private SvgTextLabel reviewLabel;
	private RatingBar ratingBar;
	
	private DualButtonTitleBar titleBar;
	private DownloadableItem contentItem;
	
	private boolean ratingAllowed = false;
	/**
	 * 0 means no rating has been chosen; only ratingChanged sets it.
	 */
	private int rating = 0;
	/**
	 * When non-null the name is fixed: the box is prefilled, cannot be edited, and this value is
	 * sent instead of the box text.
	 */
	private String nowPlusUsername;
	
	public AddRateReviewPage(IAppController controller) {
		super(controller, "/res/svg/AddRateReviewFrame.svg");
		titleBar = DualButtonTitleBar.create(this.image, Localization.getL("APP_NAME"), "", "", this);
		titleBar.setVisible(true);
		addControl(titleBar);
		
		ratingBar = RatingBar.create(this.image, this);
		ratingBar.setVisible(true);
		addControl(ratingBar);
		
		/*
		 * with a nowplus login the user name is given and fixed
		 */
		nowPlusUsername = AppBase.getSettings().getNowplusUsername();
		
		userNameBox = new SvgEditableText(
				(SVGElement) image.getDocument().getElementById("UserTextBox"), 
				this, Localization.getL("INS_USERNAME")) ;
		if (nowPlusUsername != null) {
			userNameBox.setText(nowPlusUsername, false);
		}
		userNameBox.setVisible(true);
		addControl(userNameBox);

		reviewBox = new SvgEditableMultiText(
				(SVGElement) image.getDocument().getElementById("ReviewTextBox"), 
				this, Localization.getL("WRITE_REVIEW")) ;
		reviewBox.setVisible(true);
		addControl(reviewBox);
		
		userNameLabel = new SvgTextLabel(findSvgElement("User"), Localization.getL("USERNAME"));
		userNameLabel.setVisible(true);
		addControl(userNameLabel);
		
		reviewLabel = new SvgTextLabel(findSvgElement("Rev"), Localization.getL("REVIEW"));
		reviewLabel.setVisible(true);
		addControl(reviewLabel);
	}
		
	/**
	 * Must be called with a DownloadableItem before confirming, because sending reads its node id;
	 * other items are ignored. The title gets the review count, so an item with 3 reviews shows
	 * "Name (3)" and one with none shows the name plus a trailing space.
	 */
	public void setContent2Rate(IDataItem rateItem) {
		if (rateItem instanceof DownloadableItem) {
			contentItem = (DownloadableItem) rateItem;
			String suffix = (contentItem.getNofReview() > 0) ? 
					"(" + String.valueOf(contentItem.getNofReview()) + ")" : "";
			titleBar.setTitle(contentItem.getName() + " " + suffix);
		}	
	}
	
	//IRatingBarEvents
	@Override
	public void ratingChanged(RatingBar ratingBar, int rating) {
		this.rating = rating;
	}

	@Override
	public void setTextField(String fieldName, String theString) {
		// Only "review" goes to the review box; any other field name, such as "uname", lands in
		// the user name box.
		if (fieldName.equals("review")) {
			reviewBox.setText(theString);
		} else {
			userNameBox.setText(theString);
		}
	}

	/**
	 * Cancelling leaves both boxes as they were.
	 */
	@Override
	public void insertionCancelled(String fieldName) {
	}

	//ISvgEditableMultiTextEvents
	@Override
	public void activateTextInsertion(SvgEditableMultiText caller) {
		if (caller == reviewBox) {
			String reviewText = reviewBox.getText();
			// The placeholder is not offered as a starting value for editing.
			if (reviewText.equals(Localization.getL("WRITE_REVIEW"))) {
				reviewText = "";
			}
			// Reviews are capped at 140 characters here, and user names at 20 below.
			controller.requestTextInsertion(
					this, "review", 
					Localization.getL("WRITE_REVIEW"), 
					reviewText, 
					140);
		}
	}
	
	//IEditableTextEvents
	@Override
	public void activateTextInsertion(SvgEditableText caller) {
		/*
		 * with a nowplus login the user name can not be edited
		 */
		if (nowPlusUsername != null)
			return;
		
		if (caller == userNameBox) {
			String userText = userNameBox.getText();
			if (userText.equals(Localization.getL("INS_USERNAME"))) {
				userText = "";
			}
			
			controller.requestTextInsertion(
					this, "uname", 
					Localization.getL("INS_USERNAME"), 
					userText, 
					20);
		}
	}

	//IDualBtTitleBarEvents
	@Override
	public void backAction(DualButtonTitleBar titleBar) {
		controller.navigateBack();
	}

	@Override
	public void confirmAction(DualButtonTitleBar titleBar) {
		// Placeholder text counts as empty in both fields.
		String reviewText = reviewBox.getText();
		if (reviewText.equals(Localization.getL("WRITE_REVIEW"))) {
			reviewText = "";
		}
		String userText = userNameBox.getText();
		if (userText.equals(Localization.getL("INS_USERNAME"))) {
			userText = "";
		}
		
		// Without a fixed name the rules are as follows. With a rating, a typed name allows
		// sending, and an empty name is accepted only if the review is empty too, so a rating can
		// go out on its own. With no rating, both name and review are required. For example,
		// rating 4 with no name and the review "good" brings up the alert.
		if(nowPlusUsername == null) {
			if(rating != 0) {
				/*
				 * with a rating, send if a user name is given or nothing was written
				 */
				if(!userText.equals("")) {
				
					AppBase.getSSApi().sendContentReview(
							contentItem.getNodeID(), 
							rating, 
							userText, 
							reviewText);
					backSuccess();
					
				}else if(userText.equals("") && reviewText.equals("")) {
					// Both strings are empty here, so only the rating is sent.
					AppBase.getSSApi().sendContentReview(
							contentItem.getNodeID(), 
							rating, 
							userText, 
							reviewText);
					backSuccess();
				/*
				 * no username is given but have a review, so show a alert
				 */
				}else {
					AlertPopup alertNoUser = new AlertPopup(
							Localization.getL("RATE_REVIEW"), 
							Localization.getL("SEND_REVIEW_ERROR_3"), 
							false, true, false);
					// The page listens to the alert, so popUpExit runs when it closes.
					alertNoUser.setListener(this);
					showPopup(alertNoUser);
				} 
				
			/*
			 * no rating, so a user name and a review are needed, otherwise show a alert
			 */
			}else if(rating == 0) {
				// Reached only with rating 0.
				if(!userText.equals("") && !reviewText.equals("") ) {
					AppBase.getSSApi().sendContentReview(
							contentItem.getNodeID(), 
							rating, 
							userText, 
							reviewText);
					backSuccess();
				}else{
					AlertPopup alertNoUser = new AlertPopup(
							Localization.getL("RATE_REVIEW"), 
							Localization.getL("SEND_REVIEW_ERROR_3"), 
							false, true, false);		
					alertNoUser.setListener(this);
					showPopup(alertNoUser);
				}
			} 
		}else{
			/*
			 * with a nowplus login a review or a rating is enough
			 */
			if(!reviewText.equals("") || rating > 0) {
					AppBase.getSSApi().sendContentReview(
							contentItem.getNodeID(), 
							rating, 
							nowPlusUsername, 
							reviewText);
					backSuccess();
			}else{
				AlertPopup alertNoUser = new AlertPopup(
						Localization.getL("RATE_REVIEW"), 
						Localization.getL("SEND_REVIEW_ERROR_3"), 
						false, true, false);		
				alertNoUser.setListener(this);
				showPopup(alertNoUser);
			}
		}
	}

	public void backSuccess() {
		// Called right after sendContentReview returns; nothing here waits for the send to
		// complete. The page it came from is loaded again, so it shows the new review.
		controller.navigateBackAndReload();
	}
	
	@Override
	public void popUpExit(String buttonLabel) {
		// The typed text and the rating are kept, so the user can correct them and confirm again.
		resetBehaviour();
	}
}
