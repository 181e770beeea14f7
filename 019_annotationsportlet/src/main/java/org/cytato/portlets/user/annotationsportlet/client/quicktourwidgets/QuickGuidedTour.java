package org.cytato.portlets.user.annotationsportlet.client.quicktourwidgets;

import org.cytato.portlets.user.annotationsportlet.client.AnnotationsPortletG;
import org.cytato.portlets.user.guidedtour.client.CYTATOGuidedTour;
import org.cytato.portlets.user.guidedtour.client.steps.CYTATOTemplate1Text1Image;
import org.cytato.portlets.user.guidedtour.shared.TourLanguage;

public class QuickGuidedTour {

	/**
	 * Shows guide
	 */
	public void showGuide(){

		//Instantiate guided tour
		CYTATOGuidedTour guide = new CYTATOGuidedTour("Annotations",AnnotationsPortletG.class.getName(),
				"https://cytato.wiki.cytato-system.org/cytato/index.php/Common_Functionality#Annotations", 750, 550, false, new TourLanguage[0]);

		
		//Define tour steps
		//1st Step
		CYTATOTemplate1Text1Image introStep = new CYTATOTemplate1Text1Image(true) {
			// Set the Step's title.
			@Override
			public String setStepTitle() {
				return "cytaTo Annotations";
			}
			//Set step's image location
			@Override
			public String setStepImage() {
				return "icons/tourGuideImages/annotationsMain.png";

			}
			//Set the step's text.
			@Override
			public String setStepBody() {
				AnnotationsGuideIntroHTML html = new AnnotationsGuideIntroHTML();
				return html.getHTML();
			}

		};

		//2nd Step
		CYTATOTemplate1Text1Image threadsStep = new CYTATOTemplate1Text1Image(true) {
			// Set the Step's title.
			@Override
			public String setStepTitle() {
				return "Annotations - Threads";
			}
			//Set step's image location
			@Override
			public String setStepImage() {
				return "icons/tourGuideImages/AnnotationThreads.png";

			}
			//Set the step's text.
			@Override
			public String setStepBody() {
				AnnotationsGuideStep1HTML html = new AnnotationsGuideStep1HTML();
				return html.getHTML();
			}

		};
		
		
		//3rd Step
		CYTATOTemplate1Text1Image createStep = new CYTATOTemplate1Text1Image(true) {
			// Set the Step's title.
			@Override
			public String setStepTitle() {
				return "Creating an Annotation";
			}
			//Set step's image location
			@Override
			public String setStepImage() {
				return "icons/tourGuideImages/addAnnotationEditor.png";

			}
			//Set the steps text.
			@Override
			public String setStepBody() {
				AnnotationsGuideStep2HTML html = new AnnotationsGuideStep2HTML();
				return html.getHTML();
			}

		}; 

		//Add steps to guide
		guide.addStep(introStep);
		guide.addStep(threadsStep);
		guide.addStep(createStep);
		
		guide.openTour();
	}
}
