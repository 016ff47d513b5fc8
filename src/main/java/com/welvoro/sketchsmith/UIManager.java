package com.welvoro.sketchsmith;

import com.welvoro.sketchsmith.document.Document;
import com.welvoro.sketchsmith.event.TabletAdapter;
import com.welvoro.sketchsmith.plugin.Plugin;
import com.welvoro.sketchsmith.ui.DefaultCanvas;
import com.welvoro.sketchsmith.ui.DragViewport;
import com.welvoro.sketchsmith.ui.InternalDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The main interface manager.  This class controls all main communications between the
 * internal program and the exterior user interface.
 */
public class UIManager implements ActionListener {
    /**
     * Disables dynamic layout while resizing windows on systems other than Windows.
     */
    static {
        // This runs once, when the class loads, before any frame exists.
        if (!System.getProperty("os.name").startsWith("Windows")) {
            Toolkit.getDefaultToolkit().setDynamicLayout(false);
        }
    }

    
    public Hashtable<String, JFrame> frames = new Hashtable<String, JFrame>(); /**<  All frames */
    public Hashtable<String, JDialog> dialogs = new Hashtable<String, JDialog>();/**< All dialogs (except picker dialogs) */
    public Hashtable<String, JMenu> menus = new Hashtable<String,JMenu>(); /**< All menus */
    
    private JToolBar toolsToolbar = new JToolBar(); /**< The tools bar. */
    private JToolBar layersToolbar = new JToolBar(); /**< The layers bar. */
    private JList layersJList = new JList(); /**< The layer list display.  Allows selection */
    private Main main; /**< A reference to the root of the application */
    private JComponent toolPanel; /**< The tool panel, contains the selected tool's control panel */
    private Plugin.Canvas canvas; /**< A reference to the interfaces canvas */
    private JLabel statusLabel; /**< The status label, which always reads the last reported status message */
    
    /**
     * Initializes internal variables
     * 
     * @param Main ma-- A reference to the root application
     */
    public UIManager(Main ma) {
        // The tools menu is created here rather than in createMenuBar, so buildToolMenus can fill
        // it whether or not the menu bar has been built yet.
        menus.put("toolMenu", new JMenu("Tools"));
        toolPanel = new JPanel();
        statusLabel = new JLabel();
        frames.put("mainDisplayFrame", new JFrame());
        main = ma;
        toolPanel.add(new JLabel("<html><h1 color=\"#eeeeee\">Getting Started</h1><p>&#32;&#32;&#32;Well, I see you've made it this far, so you must have at least <i>some</i> idea of what you're doing. I can work with that. Okay! So you probably wanna draw something, right? To get started, select 'File > New Document', and enter your width and height in the appropriate dialogs! Then select a tool and get started making a fool of yourself! <i>(Hint: If your tablet isn't working, make sure you plugged it in before starting Dymnd.)</i></p><br></html>"));
    }

    /**
     * Reports some message to the user via the status bar located at the bottom of the screen, by way of the EDT.
     * 
     * @param String statusMessage-- The message to report
     */
    public void statusMessage(final String statusMessage) {
        // Posting to the event dispatch thread lets any thread report status. Messages posted in
        // order are applied in order, so the last one posted is the one that stays visible.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { statusLabel.setText(statusMessage); }
        });
    }
    
    /**
     * Sets the tool bar's inner JComponent.
     * 
     * @param Container cont-- The container to use for this plugin's tool area.
     */
    public void setToolContainer(Container cont) {
        // The panel is rebuilt only when the shown container differs, so reselecting the current
        // tool does not tear down and re-add its controls. A null container leaves the panel
        // empty.
        if (toolPanel.getComponentCount() == 0 || toolPanel.getComponent(0) != cont) {
            toolPanel.removeAll();
            if (cont != null) {
                toolPanel.add(cont);
            }
            toolPanel.revalidate();
            toolPanel.repaint();
        }
    }
    
    /**
     * Shows the default JColorChooser dialog, and returns the selected color.
     * 
     * @param Color color-- The initial color to begin with.
     * @return Color-- The selected color
     */
    public Color chooseColor(Color color) {
        // JColorChooser returns null when the dialog is cancelled.
        return JColorChooser.showDialog(getMainFrame(), "Select a color", color);
    }
    
    /**
     * Sets the application's (singular) canvas.
     * 
     * @param Canvas _canvas-- The input canvas
     */
    public synchronized void registerCanvas(Plugin.Canvas _canvas) {
        canvas = _canvas;
    }
    
    /**
     * Retrieves the interface's associated canvas.
     * 
     * @return Canvas-- The canvas
     */
    public synchronized DefaultCanvas getCanvas() {
        // The cast assumes the registered canvas is a DefaultCanvas. setup always registers one.
        return (DefaultCanvas)canvas;
    }
    
    /**
     * Adds a toolbar button and, if available, a tool menu item for each selectable plugin.
     */
    public void buildToolMenus() {
        for (int i = 0; i < main.getSplashPlugins().size(); i++) {
        	if(main.getSplashPlugins().get(i).isSelectable()) { //If this tool is even allowed to be selectable...
	            JButton tbutton = new JButton();
	            // The decimal hashCode text is the only link between this button and its plugin.
	            // The menu item below copies it, so both controls select the same tool.
	            tbutton.setActionCommand("" + main.getSplashPlugins().get(i).hashCode());
	            try {
	                // If the icon lookup throws, the trace is printed and the button is still
	                // added, just without an icon.
	                tbutton.setIcon(new ImageIcon(loadImage(main.getSplashPlugins().get(i).getManifest().getValue("/plugin/imgpath"))));
	            }
	            catch (Exception e) {e.printStackTrace();}
	            tbutton.addActionListener(this);
	            toolsToolbar.add(tbutton);
	            
	            JMenuItem menu = main.getSplashPlugins().get(i).getMenuItem();
	            if(menu != null) { //This plugin's button is in the tools toolbar, and it has a menu!
	            	menu.addActionListener(this);
	            	// The menu item reuses the button's command rather than its own label, so
	            	// actionPerformed handles both through the same plugin-matching loop.
	            	menu.setActionCommand(tbutton.getActionCommand());
	            	menus.get("toolMenu").add(menu);
	            }
        	}
        }    	
    }
    
    /**
     * Retrieves all exterior menus in an easy-access Hashtable containing the name of the menu and the menu object.
     * 
     * @return Hashtable<String, JMenu>-- A hash of all exterior menus
     */
    public Hashtable<String, JMenu> getMenus() {
    	return menus;
    }

    /**
     * Updates the selectable layer list.
     */
    public void updateLayerList() {
        // This requires an active document, since the layers are read from it directly.
        layersJList.setListData(main.getDocumentManager().getActiveDocument().getLayers().toArray(new Layer[0]));
    }
    
    /**
     * Switches what document to use for displaying widgets, and reconfigures the interface to match
     * the contents of the active document.
     * 
     * @param final Document d-- The document to load into the displays.
     */
    public void switchDocument(final Document d) {
        // All canvas changes run on the event dispatch thread. The preferred size is taken from
        // the document, so a 2000x1500 document gives a 2000x1500 canvas for the scroll pane to
        // scroll across.
        // A null document returns the canvas to its state at start: disabled, with no layers.
        SwingUtilities.invokeLater(new Runnable() { public void run() {
            canvas.setDocument(d);
            canvas.setEnabled(d != null);
            if (d == null) {
                canvas.setPreferredSize(null);
                layersJList.setListData(new Layer[0]);
                return;
            }
            canvas.setPreferredSize(new Dimension(d.getWidth(), d.getHeight()));
            updateLayerList();
        }});
    }

    /**
     * Reconfigures the internal GUI to include all default (domain) widgets and viewports.
     */
    public void setup() {
        Container canvasContainerLevelOne = new Container();
        canvasContainerLevelOne.setLayout(new BorderLayout());
        
        Container canvasContainerLevelTwo = new Container();
        canvasContainerLevelTwo.setLayout(new BorderLayout());
        
        // The canvas must be registered before the sizing, viewport and listener code below, all
        // of which use the field.
        registerCanvas(new DefaultCanvas(main));
        toolPanel.setBackground(new Color(110, 110, 110));
        toolPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 4, 0, Color.LIGHT_GRAY));
        toolPanel.setLayout(new GridLayout());
        frames.get("mainDisplayFrame").setSize(Main.atoi(main.settings.getProperty("mainWidth")), Main.atoi(main.settings.getProperty("mainHeight")));
        frames.get("mainDisplayFrame").setVisible(true);
        frames.get("mainDisplayFrame").setSize(1000, 1000);
        frames.get("mainDisplayFrame").addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (Boolean.parseBoolean(main.settings.getProperty("hasSaved"))) {
                	main.onWindowClosing();
                }
                main.onWindowClosing();
            }
        });
        //Stack the frame's contents vertically.
        BoxLayout frameLayout = new BoxLayout(getMainFrame().getContentPane(), BoxLayout.Y_AXIS);
        frames.get("mainDisplayFrame").getContentPane().setLayout(frameLayout);
        
        //Add tool panel
        toolPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 100)); //Short.MAX_VALUE is the max bounds in X that this is permitted to expand.
        toolPanel.setMinimumSize(new Dimension(50, 100));
        toolPanel.setPreferredSize(new Dimension(Short.MAX_VALUE, 100));
        getMainFrame().getContentPane().add(toolPanel);

        canvas.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE)); //See previous comment
        canvas.setAlignmentX(0.5f);
        canvas.setAlignmentY(0.5f);
        
        // We embed the canvas inside a JScrollPane, which uses a draggable viewport.
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setAlignmentX(0.5f);
        scrollPane.setAlignmentY(0.5f);
        scrollPane.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        final DragViewport viewport = new DragViewport();
        // The viewport takes the canvas size as it is at setup. Later document sizes come from
        // switchDocument's preferred size.
        viewport.setSize(canvas.getPreferredSize());
        viewport.setView(canvas);
        viewport.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        viewport.setAlignmentX(0.5f);
        viewport.setAlignmentY(0.5f);
        
        scrollPane.setViewport(viewport);
        
        canvasContainerLevelTwo.add(scrollPane, BorderLayout.CENTER);
        
        canvasContainerLevelTwo.add(layersToolbar, BorderLayout.EAST);
        // At most one layer is active at a time.
        layersJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        layersJList.addListSelectionListener(new ListSelectionListener() { public void valueChanged(final ListSelectionEvent e) {
        	// A selection event can report index -1 when nothing is selected, for example after
        	// the list data is replaced. Only a real row changes the active layer.
        	if(((JList)e.getSource()).getSelectedIndex() >= 0) { //If this is, in fact, a valid selection from the user
        		main.getDocumentManager().getActiveDocument().setActiveLayer((Layer)((JList)e.getSource()).getSelectedValue());
        	}
        }});
        layersToolbar.add(layersJList);
        canvasContainerLevelOne.add(canvasContainerLevelTwo, BorderLayout.CENTER);
        
        
        // Add the Canvas first, then the toolbar
        canvasContainerLevelOne.add(toolsToolbar, BorderLayout.NORTH);
        getMainFrame().getContentPane().add(canvasContainerLevelOne);
        
        // Setup drawing listeners.
        canvas.addMouseMotionListener(new TabletAdapter(canvas) {
            @Override
            public void inputDragged(int x, int y, double pressure, int inputType) {
                // Viewport drag events pan the viewport and never reach main. Every other type is
                // treated as drawing input.
                if (inputType == TYPE_VIEWPORT_DRAG) {
                    viewport.mouseDragged(x, y);
                }
                else {
                	main.inputDragged(x, y, pressure, inputType);
                }
                System.out.println(inputType);
            }
            
            @Override
            public void inputReleased(int x, int y, double pressure, int inputType) {
                // The release must match the drag branch above, so a pan started as a viewport
                // drag is ended on the viewport, not in main.
                if (inputType == TYPE_VIEWPORT_DRAG) {
                    viewport.mouseReleased();
                }
                else {
                	main.inputReleased(x, y, inputType);
                }
            }
            @Override
            public void inputHovered(int x, int y, int inputType) {
            	main.inputHovered(x, y, inputType);
            }
        });
        
        // The default state of the canvas if there is no current document.
        if (canvas.getDocument() == null) {
            // With no document the canvas stays disabled. switchDocument is what enables it.
            canvas.setEnabled(false);
        }
        
        statusLabel.setBackground(Color.LIGHT_GRAY);
        // An X alignment of 0 keeps the status bar flush left in the vertical BoxLayout. The
        // Short.MAX_VALUE width lets it stretch across the whole frame.
        statusLabel.setAlignmentX(0.0f);
        statusLabel.setOpaque(true);
        statusLabel.setPreferredSize(new Dimension(Short.MAX_VALUE, 20));
        statusLabel.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        getMainFrame().getContentPane().add(statusLabel);
        
        // Dialogs are stored by name in the dialogs table, so other code can look them up by key.
        dialogs.put("toolDialog", new InternalDialog(frames.get("mainDisplayFrame")));
        dialogs.get("toolDialog").setSize(100, 400);
        
        dialogs.put("documentDialog", new JDialog(frames.get("mainDisplayFrame")));
        dialogs.get("documentDialog").setSize(100, 400);
        
        buildToolMenus(); //Put any tools in an easy-access toolbar
    }
    
    /**
     * Sets up the main menu bar frame.  This should be overridden if one doesn't want it to appear.
     */
    public void setupMenuBar() {
        getMainFrame().setJMenuBar(createMenuBar());
    }
    
    /**
     * Only JComponents are outlined and descended into. Any other component ends the recursion at
     * that branch.
     */
    private void outlineEverything(Component c, Color o) {
    	if(c instanceof JComponent) {
    		((JComponent)c).setBorder(BorderFactory.createLineBorder(o));
	    	for(int i = 0; i < ((JComponent)c).getComponentCount(); i++) {
	    		outlineEverything(((JComponent)c).getComponent(i), o);
	    	}
    	}
    	
    	else {
    		return;
    	}
    }
    
    /**
     * Creates the menu bar to appear in the system's application frame
     * 
     * @return JMenuBar-- The built menu bar
     */
    private JMenuBar createMenuBar() {
        JMenuItem menuItem;
        JMenuBar menuBar = new JMenuBar();
        // A menu already stored under this key is reused, so items added elsewhere stay and the
        // built-in items are appended after them.
        if (!menus.containsKey("fileMenu")) {
            menus.put("fileMenu", new JMenu("File"));
        }
        
        menuItem = new JMenuItem("New Document");
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        menuItem.addActionListener(this);
        menuItem.setIcon(new ImageIcon(loadImage("resources/ui/document__plus.png")));
        menus.get("fileMenu").add(menuItem);
        
        menuItem = new JMenuItem("Save");
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        menuItem.addActionListener(this);
        menuItem.setIcon(new ImageIcon(loadImage("resources/ui/disk__pencil.png")));
        menus.get("fileMenu").add(menuItem);
        
        menuItem = new JMenuItem("Close");
        menuItem.addActionListener(this);
        menuItem.setIcon(new ImageIcon(loadImage("resources/ui/cross.png")));
        menus.get("fileMenu").add(menuItem);
        
        menuItem = new JMenuItem("Exit");
        menuItem.addActionListener(this);
        menus.get("fileMenu").add(menuItem);
        menuBar.add(menus.get("fileMenu"));
        
        if (!menus.containsKey("editMenu")) {
            menus.put("editMenu", new JMenu("Edit"));
        }
        
        menuItem = new JMenuItem("Undo");
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
        menuItem.addActionListener(this);
        menus.get("editMenu").add(menuItem);
        
        menuItem = new JMenuItem("Select Color");
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, 0));
        menuItem.addActionListener(this);
        menus.get("editMenu").add(menuItem);
        menuBar.add(menus.get("editMenu"));
        
        if (!menus.containsKey("viewMenu")) {
            menus.put("viewMenu", new JMenu("View"));
        }
        menuBar.add(menus.get("viewMenu"));
        
        if (!menus.containsKey("layerMenu")) {
            menus.put("layerMenu", new JMenu("Layer"));
        }
        
        menuItem = new JMenuItem("New Layer");
        menuItem.addActionListener(this);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.ALT_MASK));
        menuItem.setIcon(new ImageIcon(loadImage("resources/ui/layer__plus.png")));
        menus.get("layerMenu").add(menuItem);
        menuBar.add(menus.get("layerMenu"));
        
        // The tools menu always exists from the constructor, so it needs no containsKey check like
        // the other menus.
        menus.get("toolMenu").addActionListener(this);
        menuBar.add(menus.get("toolMenu"));
        
        if (!menus.containsKey("networkMenu")) {
            menus.put("networkMenu", new JMenu("Networking"));
        }
        menuBar.add(menus.get("networkMenu"));
        
        if (!menus.containsKey("windowMenu")) {
            menus.put("windowMenu", new JMenu("Window"));
        }
        
        menuItem = new JMenuItem("Swatches");
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, ActionEvent.CTRL_MASK));
        menuItem.addActionListener(this);
        menuItem.setIcon(new ImageIcon(loadImage("resources/ui/layers.png")));
        menus.get("windowMenu").add(menuItem);
        
        menuItem = new JMenuItem("Layers");
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, ActionEvent.CTRL_MASK));
        menuItem.addActionListener(this);
        menuItem.setIcon(new ImageIcon(loadImage("resources/ui/layers.png")));
        menus.get("windowMenu").add(menuItem);
        
        menuItem = new JMenuItem("Tools");
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, ActionEvent.CTRL_MASK));
        menuItem.addActionListener(this);
        menuItem.setIcon(new ImageIcon(loadImage("resources/ui/wrench_screwdriver.png")));
        menus.get("windowMenu").add(menuItem);
        
        menuItem = new JMenuItem("Chat");
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, ActionEvent.CTRL_MASK));
        menuItem.addActionListener(this);
        menuItem.setIcon(new ImageIcon(loadImage("resources/ui/balloon.png")));
        menus.get("windowMenu").add(menuItem);
        menuBar.add(menus.get("windowMenu"));
        
        return menuBar;
    }
    
    /**
     * Retrieve an image from the file system.  This is used to pull in .pngs for interface element icons for the internal GUI.
     * 
     * @param String file-- The path to the file
     * @return Image-- The image
     */
    private Image loadImage(String file) {
        // The Toolkit loads the image lazily, so a missing file does not throw here and just
        // yields an empty icon later.
        return Toolkit.getDefaultToolkit().getImage(file);
    }
    
    /**
     * Retrieve the current main JFrame
     * @return JFrame
     */
    public JFrame getMainFrame() {
        // This is null until the constructor has stored the frame under this key.
        return frames.get("mainDisplayFrame");
    }
    
    public void showPluginChooserDialog() {
    }
    
    
    /**
     * An action listener for all interface elements in the application.  Any action listener usure in this class must be
     * able to disambiguate each interface elements unique identifier from its string key.  This disambiguation
     * should be done via the getActionCommand() method, which should do simple String comparison.
     * 
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("New Layer")) {
            // The suggested name counts existing layers, so a document with 3 layers proposes
            // "Layer 3".
            String input = JOptionPane.showInputDialog(getMainFrame(), "Layer Name", "Layer " + main.getDocumentManager().getActiveDocument().getLayers().size());
            // Cancel gives null and adds no layer.
            if (input != null) {
                main.onNewLayerRequest(input);
            }
        }
        
        if (e.getActionCommand().equals("Save")) {
            JFileChooser fc = new JFileChooser();
            fc.setDialogType(JFileChooser.SAVE_DIALOG);
            fc.showSaveDialog(getMainFrame());
            File saveFileTo = fc.getSelectedFile();
            // getSelectedFile is null when the dialog is cancelled, so no save is requested.
            if (saveFileTo != null) { // Nothing is chosen when the dialog is cancelled
                main.onSaveRequest(saveFileTo.toString());
            }
        }
        
        if (e.getActionCommand().equals("Close")) {
            main.onCloseRequest();
        }
        
        if (e.getActionCommand().equals("Exit")) {
            main.onWindowClosing();
        }
        
        if (e.getActionCommand().equals("Select Color")) {
            // The first selected color seeds the chooser.
            main.onColorSelected(chooseColor(main.getSelectedColors()[0]), null);
        }
        
        if (e.getActionCommand().equals("New Document")) {
            int width = 0;
            int height = 0;

            // Keep asking until both a valid width and a valid height are entered, or a prompt is
            // cancelled.
            while (true) {
                // The width prompt repeats until a positive integer is entered. Only then does the
                // height prompt start. Cancel gives null and ends the request.
                String widthInput = JOptionPane.showInputDialog(getMainFrame(), "Width (1-20,000)", Integer.valueOf(0));
                if (widthInput == null) {
                    break;
                }
                try {
                    width = Integer.parseInt(widthInput);
                    // Zero and negative values are routed into the same message as unparseable
                    // text.
                    if (width <= 0) {
                        throw new NumberFormatException();
                    }
                } catch (NumberFormatException x) {
                    JOptionPane.showMessageDialog(getMainFrame(), "Must be a positive integer. (Cannot contain any digits other than 0-9)");
                    continue;
                }
                while (true) {
                    // A bad height asks again for the height only. The width already entered is
                    // kept.
                    String heightInput = JOptionPane.showInputDialog(getMainFrame(), "Height (1-20,000)", Integer.valueOf(0));
                    if (heightInput == null) {
                        break;
                    }
                    try {
                        height = Integer.parseInt(heightInput);
                        if (height <= 0) {
                            throw new NumberFormatException();
                        }
                    } catch (NumberFormatException x) {
                        JOptionPane.showMessageDialog(getMainFrame(), "Must be a positive integer. (Cannot contain any digits other than 0-9)");
                        continue;
                    }
                    
                    // A document is requested only once both values are positive. The two breaks
                    // then leave both loops.
                    main.onNewDocumentRequest(width, height);
                    break;
                }
                break;
            }
        }
        
        for(int i = 0; i < main.getSplashPlugins().size(); i++) {
            // Tool buttons and tool menu items carry the plugin's hashCode as their action
            // command, so this loop is what routes a tool click to the matching plugin. Every
            // other command passes through here too and simply matches no plugin.
            if (Main.atoi(e.getActionCommand()) == main.getSplashPlugins().get(i).hashCode()) {
                statusMessage("Selected: " + main.getSplashPlugins().get(i).getName());
                main.onPluginSelected(main.getSplashPlugins().get(i).hashCode());
                setToolContainer(main.getSplashPlugins().get(i).getControlPanel());
            }
        }
    }
}
