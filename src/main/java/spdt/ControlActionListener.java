/*
 * Switches the control area of the display tool between its panels and resets the view that
 * belongs to the panel on show. Every button event first clears the status text and turns off the
 * wave-flux and circle modes of the image canvas, then matches the event source by identity
 * against each registered button. A panel button hides the other panels, shows its named card in
 * the CardLayout of the controls panel and records its number in currentPanel. The reset button
 * then uses that number to reset the matching canvas, pallete or zoom and the parent's panel. All
 * collaborators arrive through setters, and status, imageCanvas and controlsPanel are used without
 * null checks, so they must be set before the first event.
 */
package spdt;

import guiElements.PanelInBox;

import ida.interfaces.ButtonAble;
import ida.interfaces.TextAreaAble;

import image.Image;
import image.ImageCanvas;
import image.MultiWavelength;
import image.Zoom;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.NoSuchElementException;

import model.user.UserRegistration;

import pallete.ColorPalleteObservable;

import spectrum.RasterMap;
import spectrum.RasterPoint;
import spectrum.SpectrumCanvas;

/**
 * ActionListener for the Buttons in SPDisplayTool.
 * 'Zoom', 'Color', etc. hide and/or send different
 * instructions.
 */
public class ControlActionListener implements ActionListener {
    // SPDisplayTool variables and containers
    private PanelInBox controlsPanel; // control panel
    private int controlsMode; // identifier passed with the control panel
    private ButtonAble zoomButton = null;
    private Container zoomPanel = null;
    private ButtonAble colorButton = null;
    private Container colorPanel = null;
    private ButtonAble coordinatesButton = null;
    private Container coordinatesPanel = null;
    private ButtonAble detectorButton = null;
    private Container detectorPanel = null;
    private ButtonAble wavelengthButton = null;
    private Container wavelengthPanel = null;
    private ButtonAble rasterButton = null;
    private Container rasterPanel = null;
    /**
     * Unlike the other buttons this has no explicit null default, but it starts null anyway; a
     * null button never matches, because an AWT event source is never null.
     */
    private ButtonAble waveFluxButton;
    private Container waveFluxPanel = null;
    private ButtonAble lightCurveButton;
    private Container lightCurvePanel = null;
    /**
     * Shown when the light curve button is accepted, hidden by reset(), and cleared through
     * resetLightCurvePanel when the reset button is pressed while currentPanel is 8.
     */
    private LightCurveFrame lightCurveFrame = null;
    private ButtonAble unitsButton = null;
    private Container unitsPanel = null;
    private ButtonAble resetButton = null;
    private UserRegistration userRegistration; // to check if the user is registered
    /**
     * Number of the panel last selected, read only by the reset switch: 1 zoom, 2 colour, 3
     * coordinates, 4 detector, 5 wavelength, 6 raster, 7 wave flux, 8 light curve, 9 units. It
     * starts at 1, so reset acts on zoom until another panel is chosen.
     */
    private int currentPanel = 1;
    // other objects to work with
    private ColorPalleteObservable colorPalleteObservable = null;
    /**
     * Reset by both the zoom and the units reset paths.
     */
    private Zoom zoom = null;
    /**
     * Used as the owner frame of the error dialog and for the per-panel reset calls.
     */
    private SPDisplayTool parent = null;
    private ImageCanvas imageCanvas = null;
    private SpectrumCanvas spectrumCanvas = null;
    private TextAreaAble status = null;
    private RasterMap rasterMap = null;
    /**
     * Holds the images per wavelength; its first element is shown again on a wavelength reset.
     */
    private MultiWavelength multiWavelength;

    /**
     * Creates a new ControlActionListener object.
     */
    public ControlActionListener() {
    }

    /**
     * Handles all the Button-events.
     *
     * @param e the ActionEvent
     */
    public void actionPerformed(ActionEvent e) {

        // The button checks below are separate if statements, not else-if, so every branch whose
        // button is the source runs. The reset branch runs after them in the same call.
        Object source = e.getSource();

        // error message
        status.setText("");
        // Both modes are switched off for every button, reset included. Only the wave-flux branch
        // and the light curve branch turn their mode back on, so a mode lasts only until the next
        // button press.
        imageCanvas.setWaveFlux(false);
        imageCanvas.setCircle(false);

        // zoom
        if ((zoomButton != null) && (source == zoomButton)) {
            ((CardLayout) controlsPanel.getLayout()).show(controlsPanel, "Zoom");
            // The zoom branch hides all other panels but leaves zoomPanel alone. The "Zoom" card
            // is made visible by CardLayout.show above.
            if (colorPanel != null) {
                colorPanel.setVisible(false);
            }
            if (coordinatesPanel != null) {
                coordinatesPanel.setVisible(false);
            }
            if (detectorPanel != null) {
                detectorPanel.setVisible(false);
            }
            if (wavelengthPanel != null) {
                wavelengthPanel.setVisible(false);
            }
            if (rasterPanel != null) {
                rasterPanel.setVisible(false);
            }
            if (waveFluxPanel != null) {
                waveFluxPanel.setVisible(false);
            }
            if (lightCurvePanel != null) {
                lightCurvePanel.setVisible(false);
            }
            if (unitsPanel != null) {
                unitsPanel.setVisible(false);
            }
            // Selects the zoom path of the reset switch.
            currentPanel = 1;
        }

        // colors
        if ((colorButton != null) && (source == colorButton)) {
            // zoomPanel is not hidden here, unlike in the later branches; switching away from the
            // zoom card is left to CardLayout.show.
            if (coordinatesPanel != null) {
                coordinatesPanel.setVisible(false);
            }
            if (detectorPanel != null) {
                detectorPanel.setVisible(false);
            }
            if (wavelengthPanel != null) {
                wavelengthPanel.setVisible(false);
            }
            if (rasterPanel != null) {
                rasterPanel.setVisible(false);
            }
            if (waveFluxPanel != null) {
                waveFluxPanel.setVisible(false);
            }
            if (lightCurvePanel != null) {
                lightCurvePanel.setVisible(false);
            }
            if (unitsPanel != null) {
                unitsPanel.setVisible(false);
            }
            ((CardLayout) controlsPanel.getLayout()).show(controlsPanel, "Color");
            // Selects the colour path of the reset switch.
            currentPanel = 2;
        }

        // coordinates
        if ((coordinatesButton != null) && (source == coordinatesButton)) {
            if (zoomPanel != null) {
                zoomPanel.setVisible(false);
            }
            if (colorPanel != null) {
                colorPanel.setVisible(false);
            }
            if (detectorPanel != null) {
                detectorPanel.setVisible(false);
            }
            if (wavelengthPanel != null) {
                wavelengthPanel.setVisible(false);
            }
            if (rasterPanel != null) {
                rasterPanel.setVisible(false);
            }
            if (waveFluxPanel != null) {
                waveFluxPanel.setVisible(false);
            }
            if (lightCurvePanel != null) {
                lightCurvePanel.setVisible(false);
            }
            if (unitsPanel != null) {
                unitsPanel.setVisible(false);
            }
            ((CardLayout) controlsPanel.getLayout()).show(controlsPanel, "Coords");
            // Selects the coordinates path of the reset switch.
            currentPanel = 3;
        }

        // detector
        if ((detectorButton != null) && (source == detectorButton)) {
            if (zoomPanel != null) {
                zoomPanel.setVisible(false);
            }
            if (colorPanel != null) {
                colorPanel.setVisible(false);
            }
            if (coordinatesPanel != null) {
                coordinatesPanel.setVisible(false);
            }
            if (wavelengthPanel != null) {
                wavelengthPanel.setVisible(false);
            }
            if (rasterPanel != null) {
                rasterPanel.setVisible(false);
            }
            if (waveFluxPanel != null) {
                waveFluxPanel.setVisible(false);
            }
            if (lightCurvePanel != null) {
                lightCurvePanel.setVisible(false);
            }
            if (unitsPanel != null) {
                unitsPanel.setVisible(false);
            }
            ((CardLayout) controlsPanel.getLayout()).show(controlsPanel, "Detector");
            // Selects the detector path of the reset switch.
            currentPanel = 4;
        }

        // wavelength
        if ((wavelengthButton != null) && (source == wavelengthButton)) {
            if (zoomPanel != null) {
                zoomPanel.setVisible(false);
            }
            if (colorPanel != null) {
                colorPanel.setVisible(false);
            }
            if (coordinatesPanel != null) {
                coordinatesPanel.setVisible(false);
            }
            if (detectorPanel != null) {
                detectorPanel.setVisible(false);
            }
            if (rasterPanel != null) {
                rasterPanel.setVisible(false);
            }
            if (waveFluxPanel != null) {
                waveFluxPanel.setVisible(false);
            }
            if (lightCurvePanel != null) {
                lightCurvePanel.setVisible(false);
            }
            if (unitsPanel != null) {
                unitsPanel.setVisible(false);
            }
            ((CardLayout) controlsPanel.getLayout()).show(controlsPanel, "Wave");
            // Selects the wavelength path of the reset switch.
            currentPanel = 5;
        }

        // raster
        if ((rasterButton != null) && (source == rasterButton)) {
            if (zoomPanel != null) {
                zoomPanel.setVisible(false);
            }
            if (colorPanel != null) {
                colorPanel.setVisible(false);
            }
            if (coordinatesPanel != null) {
                coordinatesPanel.setVisible(false);
            }
            if (detectorPanel != null) {
                detectorPanel.setVisible(false);
            }
            if (wavelengthPanel != null) {
                wavelengthPanel.setVisible(false);
            }
            if (waveFluxPanel != null) {
                waveFluxPanel.setVisible(false);
            }
            if (lightCurvePanel != null) {
                lightCurvePanel.setVisible(false);
            }
            if (unitsPanel != null) {
                unitsPanel.setVisible(false);
            }
            ((CardLayout) controlsPanel.getLayout()).show(controlsPanel, "Raster");
            // Selects the raster path of the reset switch.
            currentPanel = 6;
        }

        // WaveFlux
        if ((source == waveFluxButton) && (imageCanvas != null)) {
            if (zoomPanel != null) {
                zoomPanel.setVisible(false);
            }
            if (colorPanel != null) {
                colorPanel.setVisible(false);
            }
            if (coordinatesPanel != null) {
                coordinatesPanel.setVisible(false);
            }
            if (detectorPanel != null) {
                detectorPanel.setVisible(false);
            }
            if (wavelengthPanel != null) {
                wavelengthPanel.setVisible(false);
            }
            if (rasterPanel != null) {
                rasterPanel.setVisible(false);
            }
            if (lightCurvePanel != null) {
                lightCurvePanel.setVisible(false);
            }
            if (unitsPanel != null) {
                unitsPanel.setVisible(false);
            }
            ((CardLayout) controlsPanel.getLayout()).show(controlsPanel, "WaveFlux");
            // No case in the reset switch handles 7, so resetting while the wave-flux panel is
            // selected does nothing.
            currentPanel = 7;
            // Re-enables the mode cleared at the top of actionPerformed; it stays on until the
            // next button event.
            imageCanvas.setWaveFlux(true);
        }

        // LightCurve
        if (source == lightCurveButton) {
            // Without a user registration the option is refused. The early return leaves
            // currentPanel and the panels as they were and skips setControlsInnerPanelLabel.
            if (this.userRegistration == null) {
                System.out.println("not registered");
                status.setText("You must do login before open SPDT to use this option !!!");
                try {
                    // parent is passed as the owner frame; the dialog constructor reads its title,
                    // so parent must be set. Being modal, the dialog blocks this handler until it
                    // is closed by OK or the window close.
                    AboutDialog d = new AboutDialog(parent, "Error", "You must do login before open SPDT to use this option", true);
                    d.setVisible(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return;
            }

            // Turns on circle mode for the light curve, undoing the reset done at the top of the
            // method.
            if (imageCanvas != null) {
                imageCanvas.setCircle(true);
            }
            if (zoomPanel != null) {
                zoomPanel.setVisible(false);
            }
            if (colorPanel != null) {
                colorPanel.setVisible(false);
            }
            if (coordinatesPanel != null) {
                coordinatesPanel.setVisible(false);
            }
            if (detectorPanel != null) {
                detectorPanel.setVisible(false);
            }
            if (wavelengthPanel != null) {
                wavelengthPanel.setVisible(false);
            }
            if (rasterPanel != null) {
                rasterPanel.setVisible(false);
            }
            if (waveFluxPanel != null) {
                waveFluxPanel.setVisible(false);
            }
            // Unlike the other branches, this one makes its own panel visible explicitly.
            if (lightCurvePanel != null) {
                lightCurvePanel.setVisible(true);
            }
            if (unitsPanel != null) {
                unitsPanel.setVisible(false);
            }
            // The separate light curve window is shown as well as the panel card.
            if (lightCurveFrame != null) {
                lightCurveFrame.setVisible(true);
            }
            // CardLayout.show does nothing for an unknown name, so "LighCurve" must match exactly
            // the name the panel was added under.
            if (lightCurvePanel != null) {
                ((CardLayout) controlsPanel.getLayout()).show(controlsPanel, "LighCurve");
                // currentPanel becomes 8 only when a light curve panel exists; otherwise reset
                // keeps acting on the previously selected panel.
                currentPanel = 8;
            }
        }


        // units
        if ((unitsPanel != null) && (source == unitsButton)) {
            if (zoomPanel != null) {
                zoomPanel.setVisible(false);
            }
            if (colorPanel != null) {
                colorPanel.setVisible(false);
            }
            if (coordinatesPanel != null) {
                coordinatesPanel.setVisible(false);
            }
            if (detectorPanel != null) {
                detectorPanel.setVisible(false);
            }
            if (wavelengthPanel != null) {
                wavelengthPanel.setVisible(false);
            }
            if (rasterPanel != null) {
                rasterPanel.setVisible(false);
            }
            if (waveFluxPanel != null) {
                waveFluxPanel.setVisible(false);
            }
            if (lightCurvePanel != null) {
                lightCurvePanel.setVisible(false);
            }

            if (unitsPanel != null) {
                unitsPanel.setVisible(true);
            }
            ((CardLayout) controlsPanel.getLayout()).show(controlsPanel, "Units");
            currentPanel = 9;
        }


        // reset actions
        if ((resetButton != null) && (source == resetButton)) {
            // Dispatches on the panel last selected, not on the button that selected it. For
            // example, after Color then Reset, currentPanel is 2 and the colour pallete is reset.
            switch (currentPanel) {
                // ZOOM
            case 1:
                if (zoom != null) {
                    zoom.reset();
                }
                // The image is re-centred only when parent.getImageOrSpectrum() returns true; the
                // spectrum scale is reset regardless.
                if ((imageCanvas != null) && (parent.getImageOrSpectrum())) {
                    imageCanvas.revalidate();
                    imageCanvas.setCentreMedium();
                }
                if (spectrumCanvas != null) {
                    spectrumCanvas.resetScale();
                }
                if (parent != null) {
                    parent.resetZoomPanel();
                }
                break;

                // COLORS
            case 2:
                if (colorPalleteObservable != null) {
                    colorPalleteObservable.reset();
                }
                if (parent != null) {
                    parent.resetColorPanel();
                }
                break;

                // COORDINATES
            case 3:
                if (imageCanvas != null) {
                    // Passing null clears any coordinates set on the image canvas.
                    imageCanvas.setCoordinates(null);
                }
                if (parent != null) {
                    parent.resetCoordinatesPanel();
                }
                break;

                // DETECTOR
            case 4:
                if (spectrumCanvas != null) {
                    // Redraws the spectrum before the parent restores the detector controls.
                    spectrumCanvas.drawSpectrum();
                }
                if (parent != null) {
                    parent.resetDetectorPanel();
                }
                break;

                // WAVELENGTH
            case 5:
                if (imageCanvas != null) {
                    try {
                        // Shows the first stored wavelength image again. The element is cast to
                        // Image, so MultiWavelength must hold Image objects.
                        imageCanvas.setImage((Image) multiWavelength.firstElement());
                    } catch (NoSuchElementException nsee) {
                        if (status != null) {
                            status.setText(nsee.getMessage());
                        }
                        // When there is no first element, the exception message goes to status and
                        // the return skips the parent reset and setControlsInnerPanelLabel.
                        return;
                    }
                }
                if (parent != null) {
                    parent.resetWavePanel();
                }
                break;

                // RASTER
            case 6:
                if (spectrumCanvas != null) {
                    try {
                        // Restores the spectrum of the first raster point; elements of the
                        // RasterMap are cast to RasterPoint.
                        spectrumCanvas.setSpectrum(((RasterPoint) rasterMap.firstElement()).getSpectrum());
                    } catch (NoSuchElementException nsee) {
                        if (status != null) {
                            status.setText(nsee.getMessage());
                        }
                        // When the raster map has no first element, the message is reported and
                        // the method returns before the parent reset.
                        return;
                    }
                }
                if (parent != null) {
                    parent.resetRasterPanel();
                }
                break;

                // LIGHTCURVE
            case 8:
                if (lightCurveFrame != null) {
                    lightCurveFrame.resetLightCurvePanel();
                }
                if (imageCanvas != null) {
                    // Circle mode is switched off around the repaint request and back on, so light
                    // curve selection stays active after the reset.
                    imageCanvas.setCircle(false);
                    imageCanvas.repaint();
                    imageCanvas.setCircle(true);

                }
                break;

                // UNITS
            case 9:
                // Same zoom and scale reset as case 1, but without re-centring the image, and
                // followed by the units panel reset.
                if (zoom != null) {
                    zoom.reset();
                }
                if (spectrumCanvas != null) {
                    spectrumCanvas.resetScale();
                }
                if (parent != null) {
                    parent.resetZoomPanel();
                    parent.resetUnitsPanel();
                }
                break;
            // Covers 7 (wave flux) and any other number: nothing is reset.
            default:
                break;
            }
        }

        // Reached after every event except the early returns of the refused light curve and the
        // failed wavelength or raster reset.
        setControlsInnerPanelLabel();
    }

    /**
     * Resets the container to show the 'Zoom'-container.
     */
    public void reset() {
        // Restores the starting state: zoom panel visible, all other panels and the light curve
        // window hidden, and currentPanel back to 1. Unlike the zoom button, it does not call
        // CardLayout.show or touch the image canvas modes.
        if (zoomPanel != null) {
            zoomPanel.setVisible(true);
        }
        if (colorPanel != null) {
            colorPanel.setVisible(false);
        }
        if (coordinatesPanel != null) {
            coordinatesPanel.setVisible(false);
        }
        if (detectorPanel != null) {
            detectorPanel.setVisible(false);
        }
        if (wavelengthPanel != null) {
            wavelengthPanel.setVisible(false);
        }
        if (rasterPanel != null) {
            rasterPanel.setVisible(false);
        }
        if (waveFluxPanel != null) {
            waveFluxPanel.setVisible(false);
        }
        if (lightCurvePanel != null) {
            lightCurvePanel.setVisible(false);
        }
        if (lightCurveFrame != null) {
            lightCurveFrame.setVisible(false);
        }
        if (unitsPanel != null) {
            unitsPanel.setVisible(false);
        }
        currentPanel = 1;
        // Called so the label hook also runs after a reset.
        setControlsInnerPanelLabel();
    }

    /**
     * Hook for updating the label of the control panel; does nothing.
     */
    public void setControlsInnerPanelLabel() {
    }

    /////////////////////////////////////////////////////////////////////
//////////////////////// set Methods for all involved elements //////////
    /////////////////////////////////////////////////////////////////////

    //	color
    /**
     * Sets the button which shows the 'Color'-container.
     *
     * @param b a Button
     */
    public void setColorButton(ButtonAble b) {
        colorButton = b;
    }

    /**
     * Sets the Pallete.
     *
     * @param o the Pallete
     */
    public void setColorPalleteObservable(ColorPalleteObservable o) {
        this.colorPalleteObservable = o;
    }

    /**
     * Sets the 'Color'-container.
     *
     * @param c a Container
     */
    public void setColorPanel(Container c) {
        colorPanel = c;
    }

    //	general

    /**
     * Sets the container that is used as the control panel.
     *
     * @param p a Container
     * @param id an identifier
     */
    public void setControlsInnerPanel(PanelInBox p, int id) {
        controlsMode = id;
        // The layout of this panel is cast to CardLayout on each panel button, so a panel with
        // another layout fails with a ClassCastException there.
        controlsPanel = p;
    }

    //	coordinates
    /**
     * Sets the button which shows the 'Coordinates'-container.
     *
     * @param b a Button
     */
    public void setCoordinatesButton(ButtonAble b) {
        coordinatesButton = b;
    }

    /**
     * Sets the 'Coordinates'-container.
     *
     * @param c a Container
     */
    public void setCoordinatesPanel(Container c) {
        coordinatesPanel = c;
    }

    //	detector
    /**
     * Sets the button which shows the 'Detector'-container.
     *
     * @param b a Button
     */
    public void setDetectorButton(ButtonAble b) {
        detectorButton = b;
    }

    /**
     * Sets the 'Detector'-container.
     *
     * @param c a Container
     */
    public void setDetectorPanel(Container c) {
        detectorPanel = c;
    }

    //	objects to work with
    /**
     * Sets the ImageCanvas.
     *
     * @param c an ImageCanvas
     */
    public void setImageCanvas(ImageCanvas c) {
        // Must be set before the first event, since actionPerformed calls setWaveFlux and
        // setCircle on it unconditionally.
        imageCanvas = c;
    }

    //      LightCurve
    public void setLightCurveButton(ButtonAble b) {
        // If never set, the light curve branch never runs, because the event source is never null.
        this.lightCurveButton = b;
    }

    public void setLightCurveFrame(LightCurveFrame f) {
        // Optional: when null, only the light curve panel is shown and reset.
        this.lightCurveFrame = f;
    }

    public void setLightCurvePanel(Container c) {
        this.lightCurvePanel = c;
    }

    // 	wavelength
    /**
     * Sets the MultiWavelength Object in which images
     * for different wavelenghts are stored.
     *
     * @param mw a MultiWavelength
     */
    public void setMultiWavelength(MultiWavelength mw) {
        // Read only by the wavelength reset, which takes its first element.
        this.multiWavelength = mw;
    }

    /**
     * Sets the parent (a SPDisplayTool).
     *
     * @param p a SPDisplayTool
     */
    public void setParent(SPDisplayTool p) {
        // Needed for the error dialog owner and the per-panel resets; a null parent skips the
        // resets.
        parent = p;
    }

    // raster
    /**
     * Sets the button which shows the 'Raster'-container.
     *
     * @param b a Button
     */
    public void setRasterButton(ButtonAble b) {
        rasterButton = b;
    }

    /**
     * Sets the RasterMap-Object.
     *
     * @param r a RasterMap
     */
    public void setRasterMap(RasterMap r) {
        // Read only by the raster reset, which takes the spectrum of its first element.
        rasterMap = r;
    }

    /**
     * Sets the 'Raster'-container.
     *
     * @param c a Container
     */
    public void setRasterPanel(Container c) {
        rasterPanel = c;
    }

    /**
     * Sets the reset button.
     *
     * @param b a Button
     */
    public void setResetButton(ButtonAble b) {
        // Without a reset button the switch on currentPanel is never reached.
        resetButton = b;
    }

    /**
     * Sets the SpectrumCanvas.
     *
     * @param c a SpectrumCanvas
     */
    public void setSpectrumCanvas(SpectrumCanvas c) {
        spectrumCanvas = c;
    }

    /**
     * Sets the TextArea for status messages.
     *
     * @param s a TextAreaAble
     */
    public void setStatus(TextAreaAble s) {
        // Must be set before the first event, since every event starts by clearing this text.
        status = s;
    }

    // units
    /**
     * Sets the button which shows the 'Units'-container.
     *
     * @param b a Button
     */
    public void setUnitsButton(ButtonAble b) {
        unitsButton = b;
    }

    /**
     * Sets the 'Units'-container.
     *
     * @param c a Container
     */
    public void setUnitsPanel(Container c) {
        unitsPanel = c;
    }

    /**
     * Sets the user registration; without it the light curve option is refused.
     *
     * @param userRegistration the UserRegistration
     */
    public void setUserRegistration(UserRegistration userRegistration) {
        // A null registration makes the light curve button show an error dialog instead of the
        // light curve.
        this.userRegistration = userRegistration;
    }

    /**
     *  WaveFlux
     */
    public void setWaveFluxButton( ButtonAble buttonAble ) {
        this.waveFluxButton = buttonAble;
    }

    public void setWaveFluxPanel( Container container ) {
        // Hidden by every other panel button and by reset(); the wave-flux branch itself relies on
        // the "WaveFlux" card to show it.
        this.waveFluxPanel = container;
    }

    //	wavelength
    /**
     * Sets the button which shows the 'Wavelength'-container.
     *
     * @param b a Button
     */
    public void setWavelengthButton(ButtonAble b) {
        wavelengthButton = b;
    }

    /**
     * Sets the 'Wavelength'-container.
     *
     * @param c a Container
     */
    public void setWavelengthPanel(Container c) {
        wavelengthPanel = c;
    }

    /**
     * Sets the Zoom-Object which takes care for the situation
     * that many ImageCanvas-Objects like images shown in other
     * windows are zoomed.
     *
     * @param z a Zoom
     */
    public void setZoom(Zoom z) {
        // The same Zoom object is reset on both the zoom and the units reset paths.
        zoom = z;
    }

    //	zoom
    /**
     * Sets the button which shows the 'Zoom'-container.
     *
     * @param b a Button
     */
    public void setZoomButton(ButtonAble b) {
        zoomButton = b;
    }

    /**
     * Sets the 'Zoom'-container.
     *
     * @param c a Container
     */
    public void setZoomPanel(Container c) {
        zoomPanel = c;
    }
}
