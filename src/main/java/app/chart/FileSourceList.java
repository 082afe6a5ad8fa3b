/*
 * Keeps a list of NamedTag shapes tied to a ShapeList. Adding an image or file goes through the
 * ShapeList, and removal by index or clear asks it to remove the shape. An add returns the list
 * count minus one afterwards as the new index.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.io.ArchiveInput;
import app.chart.core.util.io.FileUtil;
import app.chart.core.util.io.SourceFile;

public class FileSourceList extends ListBase<NamedTag>
{
	private ShapeList writer;

	FileSourceList(ShapeList graphics)
	{
		this.writer = graphics;
	}

	int addArchive(int i, int j, ArchiveInput input)
	{
		return addArchive(i, j, input, 100, 100);

	}

	int addArchive(int row, int column, ArchiveInput ar, int w, int h)
	{
		writer.addScaledImage(row, column, ar, w, h);
		// The image is added through writer, not to items directly, so the returned index reflects
		// whatever writer put in this list.
		return getCount() - 1;
	}

	public int addFile(int row, int column, String fileName)
	{
		if (FileUtil.exists(fileName))
		{
			SourceFile source = FileUtil.open(fileName);
			try
			{
				addArchive(row, column, source);
			}
			finally
			{
				source.close();
			}
			// The file is closed in finally even if adding fails. A missing file raises
			// FormulaException with code 6 instead.
			return getCount() - 1;
		}
		throw new FormulaException(6, "File does not exist.");
	}

	int add(NamedTag so)
	{
		ListUtil.add(items, so);
		return getCount() - 1;
	}
	
	void remove(NamedTag so)
	{
		items.remove(so);
	}

	@Override
	public void removeAt(int index)
	{
		NamedTag so = get(index);
		writer.removeShape(so);
	}

	@Override
	public void clear()
	{
		// The loop ends only once items is empty, so writer.removeShape must take each shape out
		// of this list.
		while (items.size() > 0)
		{
			NamedTag so = get(0);
			writer.removeShape(so);
		}
	}

	@Override
	public NamedTag get(int i)
	{
		return items.get(i);
	}

}
