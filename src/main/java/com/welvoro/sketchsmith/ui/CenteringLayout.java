/*
 * Sizes each child of a container to its preferred size, capped at the container's current size in
 * each dimension, then centres it in the container. With several children they overlap. The
 * container reports its current size as preferred and zero as minimum, and adding or removing
 * components keeps no state.
 */
package com.welvoro.sketchsmith.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class CenteringLayout implements LayoutManager
{
	@Override
	public Dimension minimumLayoutSize(Container c)
	{
		return new Dimension(0,0);
	}

	@Override
	public void addLayoutComponent(String s, Component c) {}

	@Override
	public Dimension preferredLayoutSize(Container c)
	{
		return new Dimension(c.getSize());
	}

	@Override
	public void layoutContainer(Container c)
	{
		Component[] comps = c.getComponents();
		
		for (int i = 0; i < comps.length; i++)
		{
			Dimension parentSize = comps[i].getParent().getSize();
			
			if (comps[i].getPreferredSize().width > parentSize.width)
			{
				comps[i].setSize(parentSize.width, comps[i].getHeight());
			}
			else
			{
				comps[i].setSize(comps[i].getPreferredSize().width, comps[i].getHeight());
			}
			
			if (comps[i].getPreferredSize().height > parentSize.height)
			{
				comps[i].setSize(comps[i].getWidth(), parentSize.height);
			}
			else
			{
				comps[i].setSize(comps[i].getWidth(), comps[i].getPreferredSize().height);
			}
			
			// Example: an 800x600 container and a child preferring 1000x400 gives a child of
			// 800x400 placed at (0, 100).
			comps[i].setLocation(c.getWidth() / 2 - comps[i].getWidth() / 2, c.getHeight() / 2 - comps[i].getHeight() / 2);
		}
	}

	@Override
	public void removeLayoutComponent(Component c) {}
}
