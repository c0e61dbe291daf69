package frog;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class represents a Hidden Markov Model and allows its creation, training, and storage.
 */
public class GestureHMM implements GestureModel, Serializable
{
	private int numStates;
	private Quantizer codebook;
	private Vector<int[]> trainingSet;
	private double trainingThreshold;
	private String name = "Default";
	
	// Values for building correct score
	private int numNotRecognized = 0;
	private int numIncorrect = 0;
	private int numCorrect = 0;
	
	// -------------------------------------
	private double[][] a;
	private double[][] b;
	private double[] pi;
	
	
	
	public GestureHMM(int states, double threshold, Quantizer quantizer, Vector<Vector<Accel3D>> instanceSet, String gestureName)
	{
		System.out.println("HMM: |Set| = "+instanceSet.size());
		
		numStates = states;
		trainingThreshold = threshold;
		name = gestureName;
		codebook = quantizer;
		
		this.initHMM(instanceSet);
		this.trainHMM();
	}
	
	/**
	 * Finds the probability that an instance belongs to this HMM.
	 * @param instance
	 * @return
	 */
	public double getProbability(Vector<Accel3D> instance)
	{
		int t = instance.size();
		int[] trainingInstance = new int[t];
		
		for (int i = 0; i < t; i++) {
			trainingInstance[i] = codebook.translate(instance.get(i));
		}
		
		return this.getProbability(trainingInstance);
	}
	
	/**
	 * Finds the probability that an instance belongs to this HMM
	 * @param instance
	 * @return
	 */
	private double getProbability(int[] instance) {
		double prob = 0.0;
		double[][] f = this.forward(instance, null);
		
		for (int i = 0; i < f.length; i++) {
			prob += f[i][f[i].length - 1];
		}
		
		return prob;
	}
	
	/**
	 * Finds the default probability that an instance belongs to this HMM for determining threshold.
	 * @return Double representing the default threshold
	 */
	public double getDefaultProbability()
	{
		double probSum = 0.0;
		
		for (int i = 0; i < trainingSet.size(); i++) {
			probSum += this.getProbability(trainingSet.get(i));
		}
		
		return probSum/trainingSet.size();
	}
	
	/**
	 * Sets the name of the model.
	 * @param newName
	 */
	public void setName(String newName)
	{
		name = newName;
	}
	
	/**
	 * Returns the name of this HMM
	 * @return
	 */
	public String getName()
	{
		return name;
	}
	
	public int getNumStates()
	{
		return numStates;
	}
	
	public double getTrainingThreshold()
	{
		return trainingThreshold;
	}
	
	// Baum-Welch Training (Expectation-Maximization)
	private void trainHMM()
	{
		int steps = 10;
		int step = 0;
		
		
		// Fixed number of re-estimation passes
		while (step++ < steps) {
			
			// Need A_num, A-den, B_num, B_den: for each training set
			// Then we can average them at the end after summation
			double[][][] aNumArr = new double[trainingSet.size()][numStates][numStates];
			double[][][] aDenArr = new double[trainingSet.size()][numStates][numStates];
			double[][][] bNumArr = new double[trainingSet.size()][numStates][codebook.size()];
			double[][][] bDenArr = new double[trainingSet.size()][numStates][codebook.size()];
			
			for (int x = 0; x < trainingSet.size(); x++) {
				
				int[] instance = trainingSet.get(x);
				int t = instance.length;
				
				
				// Calculate gamma(i, t): The expected frequency of being in state S_i at time t
				// The number of transitions from state S_i in some sequence is just the sum of those gammas
				
				// Calculate epsilon(i, j, t): Expected frequency of transition S_i to S_j at some time t
				// The number of transitions from S_i to S_j is just the sum of those epsilons for some a_ij
				
				// But in order to find epsilon, we need the forward and backward variables.
				double[][][] epsilon = new double[numStates][numStates][t-1];
				double[][] gamma = new double[numStates][t];
			
				/*
				 * The scale of each time step, so that long sequences don't underflow to zero.
				 * The probability of the sequence given our HMM is their product.
				 */
				double[] scale = new double[t];
				
				/*
				 * The probability that at time t the system is in state S_i and observes instance.get(t)
				 */
				double[][] forward = forward(instance, scale); // Probability that it reaches time t and it is in state S_i
				
				
				/*
				 * The probability that at time t the system is in state S_i and by time t+1, will have reached
				 * state S_j that emits the symbol instance.get(t + 1) 
				 */
				double[][] backward = backward(instance, scale); // Probability of seeing the rest of the sequence given state S_i at time t
				
				// Calculations for epsilon and gamma
				for (int t_i = 0; t_i < numStates; t_i++)
				{
					for (int t_j = 0; t_j < numStates; t_j++)
					{
						for (int k = 0; k < t-1; k++)
						{
							epsilon[t_i][t_j][k] = (forward[t_i][k] * a[t_i][t_j] * b[t_j][instance[k + 1]] * backward[t_j][k + 1]) / (scale[k + 1]);
							
							gamma[t_i][k] += epsilon[t_i][t_j][k];
						}
					}
				}
				
				// Sum the transitions from each t_j into each state t_i at the last step
				for (int t_i = 0; t_i < numStates; t_i++) {
					for (int t_j = 0; t_j < numStates; t_j++) {
						gamma[t_i][t-1] += epsilon[t_j][t_i][t-2];
					}
				}
				
				// Calculations for the numerator and denominator of A and B
				for (int t_i = 0; t_i < numStates; t_i++)
				{
					for (int t_j = 0; t_j < numStates; t_j++)
					{
						for (int k = 0; k < t-1; k++)
						{
							aNumArr[x][t_i][t_j] += epsilon[t_i][t_j][k];
							aDenArr[x][t_i][t_j] += gamma[t_i][k];
						}
					}
					
					for (int o = 0; o < codebook.size(); o++)
					{
						for (int k = 0; k < t; k++)
						{
							if (instance[k] == o)
								bNumArr[x][t_i][o] += gamma[t_i][k];
								
							bDenArr[x][t_i][o] += gamma[t_i][k];
						}
					}
				}
				

				
			}
			
			for (int i = 0; i < numStates; i++)
			{
				for (int j = 0; j < numStates; j++)
				{
					double aNum = 0.0;
					double aDen = 0.0;
					
					// Calculate the average of the training sets for a
					for (int x = 0; x < trainingSet.size(); x++)
					{
						aNum += aNumArr[x][i][j];
						aDen += aDenArr[x][i][j];
					}
					
					if (aNum == 0.0)
						a[i][j] = 0.0;
					else
						a[i][j] = aNum / aDen;

				}

				
				for (int k = 0; k < codebook.size(); k++)
				{
					double bNum = 0.0;
					double bDen = 0.0;
					
					// Calculate the average of the training sets for b
					for (int x = 0; x < trainingSet.size(); x++)
					{
						bNum += bNumArr[x][i][k];
						bDen += bDenArr[x][i][k];
					}
					
					if (bNum == 0.0)
						b[i][k] = 0.0;
					else
						b[i][k] = bNum / bDen;
				}

			}
		}
		
		//Verifying all of the successor states' probabilities
		for (int t_i = 0; t_i < numStates; t_i++)
		{
			double sumAi = 0.0;
			for (int t_j = 0; t_j < numStates; t_j++)
			{
				sumAi += a[t_i][t_j];
				System.out.print("a[" + t_i + "][" + t_j + "] = " + a[t_i][t_j] + ", ");
			}
			
			System.out.println("\n" + sumAi);
		}
		
		//Verifying all the symbols' probabilities
		System.out.println();
		for (int t_i = 0; t_i < numStates; t_i++)
		{
			double sumBi = 0.0;
			for (int t_o = 0; t_o < codebook.size(); t_o++)
			{
				sumBi += b[t_i][t_o];
				System.out.print("b[" + t_i + "][" + t_o + "] = " + b[t_i][t_o] + ", ");
			}
			
			System.out.println("\n" + sumBi);
		}
	}
	
	private void trainHMM2() 
	{
		int steps = 1;
		int step = 0;

		// Expectation-Maximization Optimization
		while (step++ < steps) {	
			
			double[][] aPrime;
			double[][] bPrime;
			
			aPrime = new double[a.length][a[0].length];
			bPrime = new double[b.length][b[0].length];
			
			// For each element of aPrime... 
			for (int i = 0; i < a.length; i++) {
				for (int j = 0; j < a[i].length; j++) {
					
					double numerator = 0.0;
					double denominator = 0.0;
					
					// For each instance in the training set...
					for (int k = 0; k < trainingSet.size(); k++) {
						
						int[] instance = trainingSet.get(k);
						
						double[][] f = this.forward(instance, null);
						double[][] back = this.backward(instance, null);
						
						double prob = this.getProbability(instance);
						
						double numTemp = 0.0;
						double denTemp = 0.0;
						// For each element in the current t (time) index
						for (int t = 0; t < instance.length-1; t++) {
							numTemp += f[i][t] * a[i][j] * b[j][instance[t+1]] * back[j][t+1];
							denTemp += f[i][t] * back[i][t];
						}
						
						numerator += (1/prob) * numTemp;
						denominator += (1/prob) * denTemp;
					}
					
					aPrime[i][j] = numerator / denominator;
				}
			}
			
			
			// For each element of bPrime... 
			for (int i = 0; i < b.length; i++) {
				for (int j = 0; j < b[i].length; j++) {
					
					double numerator = 0.0;
					double denominator = 0.0;
					
					
					// For each instance in the training set...
					for (int k = 0; k < trainingSet.size(); k++) {
						
						int[] instance = trainingSet.get(k);
						
						double[][] f = this.forward(instance, null);
						double[][] back = this.backward(instance, null);
						
						double prob = this.getProbability(instance);
						
						double numTemp = 0.0;
						double denTemp = 0.0;
						
						// For each element in the current t (time) index
						for (int t = 0; t < instance.length-1; t++) {
							
							if (instance[t] == j) {
								numTemp += f[i][t] * back[i][t];
							}
							
							denTemp += f[i][t] * back[i][t];
							
						}
						
						numerator += (1/prob) * numTemp;
						denominator += (1/prob) * denTemp;
					}
					
					bPrime[i][j] = numerator / denominator;
				}
			}
			
			// Replace old HMM probabilities with new training values
			this.a = aPrime;
			this.b = bPrime;
			
			
			//Verifying all of the successor states' probabilities
			for (int i = 0; i < numStates; i++) {
				
				double sumAi = 0.0;
				for (int j = 0; j < numStates; j++) {
					sumAi += a[i][j];
					System.out.print("a[" + i + "][" + j + "] = " + a[i][j] + ", ");
				}
				
				System.out.println("\n" + sumAi);
			}
			
			//Verifying all the symbols' probabilities
			System.out.println();
			for (int i = 0; i < numStates; i++) {
				
				double sumBi = 0.0;
				for (int j = 0; j < codebook.size(); j++) {
					sumBi += b[i][j];
					System.out.print("b[" + i + "][" + j + "] = " + b[i][j] + ", ");
				}
				
				System.out.println("\n" + sumBi);
			}
		}
	}
	
	private void trainHMM_baumWelch() 
	{
		double change = Double.MAX_VALUE;
		
		System.out.println("Entering training");
		
		int steps = 1;
		int step = 0;

		// Expectation-Maximization Optimization
		while (step++ < steps) {
			
			this.getDefaultProbability();
			System.out.println("Entering optimization");
			
			// For each training instance
			for (int x = 0; x < trainingSet.size(); x++) {
				
				System.out.println("Training with instance " + x);
				
				int[] trainingInstance = trainingSet.get(x);
				
				int T = trainingInstance.length;
				
				double[][] forward = this.forward(trainingInstance, null);
				double[][] backward = this.backward(trainingInstance, null);
				
				double[][][] epsilon = new double[numStates][numStates][T-1];
				
				double[][] gamma = new double[numStates][T];
				
				double OgivenHMM = this.getProbability(trainingInstance);
				
				System.out.println(OgivenHMM);
				
				for (int t = 0; t < T-1; t++) {		// For each time
					for (int i = 0; i < numStates; i++) {			// From state i
						for (int j = 0; j < numStates; j++) {		// To state j
							epsilon[i][j][t] = forward[i][t] * a[i][j] * b[j][trainingInstance[t+1]] * backward[j][t+1]/OgivenHMM;
							gamma[i][t] += epsilon[i][j][t];
						}
					}
				}
				
				// Special case of t = T-1
				for (int i = 0; i < numStates; i++) {
					for (int j = 0; j < numStates; j++) {
						gamma[i][T-1] += epsilon[j][i][T-2];
					}
				}
				
				for (int i = 0; i < numStates; i++) {
					for (int j = 0; j < numStates; j++) {
						
						for (int t = 0; t < T-1; t++) {
							System.out.println("E[" + i + "][" + j + "][" + t + "] = " + epsilon[i][j][t]);
						}
						
					}
				}
				
				for (int i = 0; i < numStates; i++) {
					for (int t = 0; t < T-1; t++) {
						System.out.println("G[" + i + "][" + t + "] = " + gamma[i][t]);
					}
				}
				
				// Training the initial probability, for each state
				for (int i = 0; i < numStates; i++) {
					
					// Set pi as the initial probability for this state and model
					pi[i] = gamma[i][0];
					
					
					
					// Training transition probabilities a(i, j) for i to all possible j's  
					for (int j = 0; j < numStates; j++) {
						
						// Running totals for numerator and denominator for each sequenced training instance length
						double a_num = 0.0;
						double a_den = 0.0;
						
						// Note instance.length-1, we don't measure time = instance.length
						for (int t = 0; t < T-1; t++) {
							a_num += epsilon[i][j][t];
							a_den += gamma[i][t];
						}
						
						if (a_num == 0.0) {
							// Divide by zero, so a is zero
							a[i][j] = 0.0;
						} else {
							a[i][j] = a_num / a_den;
						}
					}
					
					// Training emission probabilities b(i, k) for current state i and all possible symbols k
					for (int k = 0; k < codebook.size(); k++) {
						
						double b_num = 0.0;
						double b_den = 0.0;
						
						// instance.length as an exception in this case
						for (int t = 0; t < T; t++) {
							if (trainingInstance[t] == k) {
								b_num += gamma[i][t];
							}
							b_den += gamma[i][t];
						}
						
						if (b_num == 0.0) {
							b[i][k] = 0.0;
						} else {
							b[i][k] = b_num / b_den;
						}
						
					}
				}
				
				double sumPi_i = 0.0;
				for (int i = 0; i < numStates; i++) {
					sumPi_i += pi[i];
					
					double sumA_i = 0.0;
					double sumB_i = 0.0;
					for (int j = 0; j < numStates; j++) {
						sumA_i += a[i][j];
					}
					
					for (int k = 0; k < codebook.size(); k++) {
						sumB_i += b[i][k];
					}
					
					for (int j = 0; j < numStates; j++) {
						a[i][j] /= sumA_i;
					}
					
					for (int k = 0; k < codebook.size(); k++) {
						b[i][k] /= sumB_i;
					}
					
				}
				
				for (int i = 0; i < numStates; i++) {
					pi[i] /= sumPi_i;
				}
				
				for (int i = 0; i < numStates; i++) {
					System.out.print("pi[" + i + "] = " + pi[i] + ", ");
				}
				
				System.out.println();
				for (int i = 0; i < numStates; i++) {
					
					double sumAi = 0.0;
					for (int j = 0; j < numStates; j++) {
						sumAi += a[i][j];
						System.out.print("a[" + i + "][" + j + "] = " + a[i][j] + ", ");
					}
					
					System.out.println("\n" + sumAi);
				}
				
				//Verifying all the symbols' probabilities
				System.out.println();
				for (int i = 0; i < numStates; i++) {
					
					double sumBi = 0.0;
					for (int j = 0; j < codebook.size(); j++) {
						sumBi += b[i][j];
						System.out.print("b[" + i + "][" + j + "] = " + b[i][j] + ", ");
					}
					
					System.out.println("\n" + sumBi);
				}
				
				System.out.println();
			}
			
			System.out.println("Exiting optimization");
		}
	}
	
	/**
	 * Forward algorithm to find the probability that at time t the state is state S_j
	 * @param instance
	 * @param scale null, or where the scale of each time step is kept when it is scaled to sum to one
	 * @return
	 */
	private double[][] forward(int[] instance, double[] scale)
	{
		int t = instance.length;
		
		double[][] f = new double[numStates][t];
		
		// f[k][i] represents the probability that we're in a state at time i, k suggests what state we could be in
		
		// Initialize the individual start probability values for the sequence based on state and feature
		for (int i = 0; i < numStates; i++)
		{
			f[i][0] = pi[i] * b[i][instance[0]];
		}
		scale(f, 0, scale);
		
		// Probability is the summation of... (FORWARD[t-1][state] * a[state][next] * b[next][o at time t])
		for (int i = 1; i < t; i++)
		{
			for (int j = 0; j < numStates; j++)
			{
				double sum = 0.0;
				
				// This sums the many paths that may have led to this state at time t
				for (int k = 0; k < numStates; k++)
					sum += f[k][i-1] * a[k][j];
				
				f[j][i] = sum * b[j][instance[i]];
			}
			scale(f, i, scale);
		}
		
		return f;
	}
	
	/**
	 * Backward algorithm, finds the probability that <b><i>we will see the remaining sequence given we're in state S_i at time t</i></b>
	 * @param instance
	 * @param scale null, or the scales of the forward variables, by which each time step is scaled in turn
	 * @return
	 */
	private double[][] backward(int[] instance, double[] scale)
	{
		int t = instance.length;
		
		double[][] back = new double[numStates][t];
		
		// back[k][i] represents the probability of the rest of the sequence after time i, given state k at time i
		
		// Every state ends the sequence with certainty at the last time step
		for (int i = 0; i < numStates; i++)
		{
			back[i][t-1] = 1.0;
		}
		
		// Probability is the summation of... (BACKWARD[t+1][next] * a[state][next] * b[next][o at time t+1])
		for (int i = t-2; i >= 0; i--)
		{
			for (int j = 0; j < numStates; j++)
			{				
				// This sums the many paths that may follow this state at time t
				for (int k = 0; k < numStates; k++)
					back[j][i] += back[k][i+1] * a[j][k] * b[k][instance[i+1]];
				if (scale != null)
					back[j][i] /= scale[i+1];
			}
		}
		
		return back;
	}
	
	/**
	 * Scales the variables at time i to sum to one and keeps their sum in scale[i], unless scale is null
	 */
	private void scale(double[][] f, int i, double[] scale)
	{
		if (scale == null)
			return;
		for (int j = 0; j < numStates; j++)
			scale[i] += f[j][i];
		for (int j = 0; j < numStates; j++)
			f[j][i] /= scale[i];
	}
	
	/**
	 * Initializes all variables of the HMM
	 * @param instanceSet
	 */
	private void initHMM(Vector<Vector<Accel3D>> instanceSet)
	{
		pi = new double[numStates];
		a = new double[numStates][numStates];
		b = new double[numStates][codebook.size()];
		
		trainingSet = new Vector<int[]>();
		
		// Create training set of quantized elements
		// Outer loop is for each instance, inner is classifying each Accel3D object's symbol value
		for (int i = 0; i < instanceSet.size(); i++)
		{
			Vector<Accel3D> instance = instanceSet.get(i);
			int trainingInstance[] = new int[instance.size()];
			
			for (int j = 0; j < instance.size(); j++)
			{
				Accel3D vec = instance.get(j);
				
				// Calculated the translated symbol value from the codebook
				// Stored in position j
				trainingInstance[j] = codebook.translate(vec);
			}
			
			trainingSet.add(trainingInstance);
		}
		
		int jumplimit = 2;
				
		pi[0] = 1.0;
		
		// Set all initial probabilities to zero except the first
		for (int i = 1; i < numStates; i++)
		{
			pi[i] = 0.0;
		}
		
		// Transitions can increase state (j) from current state (i)
		for (int i = 0; i < numStates; i++)
		{
			for (int j = 0; j < numStates; j++)
			{
				if (i == numStates-1 && j == numStates-1) // Very last state must be absorbing
					a[i][j] = 1.0;
				else if (i == numStates-2 && j == numStates-2) // Second to last absorbing state should have a stay or become last with equal probabilities
					a[i][j] = 0.5;
				else if (i == numStates-2 && j == numStates-1) // Second to last absorbing state should have a stay or become last with equal probabilities
					a[i][j] = 0.5;
				else if (i <= j && i > (j-jumplimit-1)) // Successive state transitions
					a[i][j] = 1.0/(jumplimit+1);
				else // 0 for all other probabilities
					a[i][j] = 0.0;
			}
		}
		
		// Uniform emission probabilities
		for (int i = 0; i < b.length; i++)
		{
			for (int o = 0; o < codebook.size(); o++)
			{
				b[i][o] = 1.0 / codebook.size();
			}
		}
	}

	@Override
	public int getNumCorrect() {
		return numCorrect;
	}

	@Override
	public int getNumIncorrect() {
		return numIncorrect;
	}

	@Override
	public int getNumNotRecognized() {
		return numNotRecognized;
	}
	
	/**
	 * Called when this gesture is correctly returned
	 */
	@Override
	public void correct()
	{
		numCorrect++;
	}
	
	/**
	 * Called when this gesture is returned, but incorrectly
	 */
	@Override
	public void incorrect()
	{
		numIncorrect++;
	}
	
	/**
	 * Called when this gesture model is not recognized but was supposed to be
	 */
	@Override
	public void notRecognized()
	{
		numNotRecognized++;
	}

	@Override
	public void clearStats() {
		numCorrect = 0;
		numIncorrect = 0;
		numNotRecognized = 0;
	}

	@Override
	public void timesPerformed() {
		// Not implemented
		
	}
}
