package com.zalvevik.ZBHelpers;

/**
 * A rows x cols matrix of doubles, used to work out relative body transforms.
 */
public class Matrix {

	private final int rows;
	private final int cols;
	/**
	 * data[i][j] is row i, column j; its size is fixed at construction.
	 */
	public final double[][] data;

	public Matrix(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		data = new double[rows][cols];
	}

	/**
	 * Prints the matrix to standard output, one row per line.
	 */
	public void show() {
		for (int i = 0; i < rows; i++) {
			StringBuilder line = new StringBuilder();
			for (int j = 0; j < cols; j++) {
				// Each value is 9 characters wide with 4 decimals.
				line.append(String.format("%9.4f ", data[i][j]));
			}
			System.out.println(line);
		}
	}

	public Matrix transpose() {
		// The result is cols x rows.
		Matrix result = new Matrix(cols, rows);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				result.data[j][i] = data[i][j];
		return result;
	}

	/**
	 * Returns this * b; b must have as many rows as this has columns.
	 */
	public Matrix times(Matrix b) {
		// For example, a 2 x 3 matrix times a 3 x 4 matrix gives a 2 x 4 matrix.
		if (cols != b.rows)
			throw new IllegalArgumentException("Illegal matrix dimensions.");
		Matrix result = new Matrix(rows, b.cols);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < b.cols; j++)
				for (int k = 0; k < cols; k++)
					result.data[i][j] += data[i][k] * b.data[k][j];
		return result;
	}
}
